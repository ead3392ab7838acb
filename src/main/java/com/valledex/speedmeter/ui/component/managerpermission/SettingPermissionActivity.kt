/*
 * Shows three switches for whether system location is on, whether the app holds location
 * permission and whether battery optimizations are ignored, and lets the user start turning each
 * of them on. onResume reads all three states through PermissionHelper, checks each switch whose
 * state holds and disables it, so only unmet items can be toggled. A receiver registered in
 * onCreate and unregistered in onDestroy re-syncs the location-service switch when providers
 * change. A toggle on an unmet item goes to a new PermissionToggleListener, while one on an item
 * already met snaps the switch back on. The binding is built by hand and fails with the missing
 * view's resource name.
 */
package com.valledex.speedmeter.ui.component.managerpermission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.valledex.speedmeter.ui.base.BaseActivity
import app.permission.PermissionToggleListener
import app.ui.PermissionHelper
import app.ui.setTopMargin
import app.ui.binding.PermissionSwitchesBinding
import app.ads.NativeAdLoader
import permission.PermissionListenerFactory

class SettingPermissionActivity : BaseActivity<PermissionListenerFactory, PermissionSwitchesBinding>() {

    /**
     * Scoped to this activity by viewModels(); createViewModel hands the same instance to
     * BaseActivity.
     */
    private val viewModel: PermissionListenerFactory by viewModels()
    override fun createViewModel(): PermissionListenerFactory = viewModel

    /**
     * getSystemService is resolved on first read, and that read happens in onResume or in the
     * receiver, after the activity has its context attached.
     */
    val locationManagerLazy = lazy {
        getSystemService(LOCATION_SERVICE) as LocationManager
    }
    private val locationManager by locationManagerLazy

    /** Location turned on or off in the system settings: the location-service switch follows. */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reads the live state instead of the intent, so both registered actions lead to the
            // same result. For example, location switched off gives checked false and enabled
            // true, which makes the switch usable again.
            val isLocationEnable = PermissionHelper.isLocationEnabled(locationManager)
            binding.switchLocationService.isChecked = isLocationEnable
            binding.switchLocationService.isEnabled = isLocationEnable.not()
        }
    }

    /**
     * The received Int goes straight to the toolbar's setTopMargin extension.
     */
    override fun setToolbarTitle(textResource: Int) {
        binding.toolbar.setTopMargin(textResource)
    }

    override fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                finish()
            }
            // Decides from the live system state, not from isChecked. While location is off, the
            // change goes to a PermissionToggleListener built with index 0. Once location is on,
            // the switch is forced back to checked. That re-fires this listener with true, which
            // takes the same branch and stops, because setting an unchanged value fires no further
            // callback.
            switchLocationService.setOnCheckedChangeListener { button, isChecked ->
                viewModel.apply {
                    if (PermissionHelper.isLocationEnabled(locationManager).not()) {
                        PermissionToggleListener(binding, this@SettingPermissionActivity, 0).onCheckedChanged(button, isChecked)
                    } else {
                        switchLocationService.isChecked = true
                    }
                }
            }
            // Same pattern as the location-service switch, using index 1 and the app's location
            // permission.
            switchLocationPermission.setOnCheckedChangeListener { button, isChecked ->
                viewModel.apply {
                    if (PermissionHelper.hasLocationPermission(this@SettingPermissionActivity).not()) {
                        PermissionToggleListener(binding, this@SettingPermissionActivity, 1).onCheckedChanged(button, isChecked)
                    } else {
                        switchLocationPermission.isChecked = true
                    }
                }
            }
            // Same pattern again, using index 2 and whether the app is exempt from battery
            // optimizations.
            switchBatteryOptimization.setOnCheckedChangeListener { button, isChecked ->
                viewModel.apply {
                    if (PermissionHelper.isIgnoringBatteryOptimizations(this@SettingPermissionActivity)
                            .not()
                    ) {
                        PermissionToggleListener(binding, this@SettingPermissionActivity, 2).onCheckedChanged(button, isChecked)
                    } else {
                        switchBatteryOptimization.isChecked = true
                    }
                }
            }
        }
    }

    /**
     * Left empty: the switches are driven by onResume and the receiver, not by view-model state.
     */
    override fun observeViewModel() {
    }

    /**
     * Inflates the layout and looks up each required child in a fixed order. id is reassigned
     * before every lookup, so when one returns null the nesting falls through with id holding that
     * view's id, and the exception below names the first missing view. The five TextViews are only
     * checked for presence and are not passed to the binding.
     */
    override fun inflateBinding(): PermissionSwitchesBinding {
        val view = layoutInflater.inflate(2131558441, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = 2131362573
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362573)
        if (adContainer != null) {
            id = 2131362764
            val switchBatteryOptimization = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362764)
            if (switchBatteryOptimization != null) {
                id = 2131362766
                val switchLocationService = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362766)
                if (switchLocationService != null) {
                    id = 2131362769
                    val switchLocationPermission = ViewBindings.findChildViewById<SwitchCompat>(view, 2131362769)
                    if (switchLocationPermission != null) {
                        id = 2131362827
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131362827)
                        if (toolbar != null) {
                            id = 2131362844
                            if (ViewBindings.findChildViewById<TextView>(view, 2131362844) != null) {
                                id = 2131362845
                                if (ViewBindings.findChildViewById<TextView>(view, 2131362845) != null) {
                                    id = 2131362923
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131362923) != null) {
                                        id = 2131362924
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131362924) != null) {
                                            id = 2131362995
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131362995) != null) {
                                                id = 2131363034
                                                val childView1 = ViewBindings.findChildViewById<View>(view, 2131363034)
                                                if (childView1 != null) {
                                                    id = 2131363038
                                                    val childView2 = ViewBindings.findChildViewById<View>(view, 2131363038)
                                                    if (childView2 != null) {
                                                        id = 2131363039
                                                        val childView3 = ViewBindings.findChildViewById<View>(view, 2131363039)
                                                        if (childView3 != null) {
                                                            id = 2131363046
                                                            val childView4 = ViewBindings.findChildViewById<View>(view, 2131363046)
                                                            if (childView4 != null) {
                                                                // The root is cast to ConstraintLayout; a layout
                                                                // with another root type would throw
                                                                // ClassCastException here.
                                                                return PermissionSwitchesBinding(
                                                                    view as ConstraintLayout, adContainer,
                                                                    switchBatteryOptimization, switchLocationService,
                                                                    switchLocationPermission, toolbar, childView1,
                                                                    childView2, childView3, childView4
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both actions share one receiver, which does not look at which action arrived.
        val filter = IntentFilter("android.location.PROVIDERS_CHANGED")
        filter.addAction("android.intent.action.PROVIDER_CHANGED")
        // From API 33 the registration goes through ContextCompat with an explicit exported flag;
        // older versions use the two-argument platform call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the single registration made in onCreate for this instance.
        unregisterReceiver(receiver)
    }

    /**
     * Runs each time the screen returns, for example from a settings page, so the switches pick up
     * changes made there. It also reloads the native ad into adContainer under the given placement
     * key. For example, with permission granted, location off and battery optimization active,
     * only the permission switch ends up checked and disabled, and the other two stay unchecked
     * and usable.
     */
    override fun onResume() {
        super.onResume()
        NativeAdLoader.loadNativeAd(
            NativeAdLoader.instance, this, binding.adContainer, "screen_manager_permission"
        )
        val isLocationEnable = PermissionHelper.isLocationEnabled(locationManager)
        val hasLocationPermission = PermissionHelper.hasLocationPermission(this)
        val isIgnoringBatteryOptimizations = PermissionHelper.isIgnoringBatteryOptimizations(this)
        binding.apply {
            switchLocationService.isChecked = isLocationEnable
            switchLocationService.isEnabled = isLocationEnable.not()
            switchLocationPermission.isChecked = hasLocationPermission
            switchLocationPermission.isEnabled = hasLocationPermission.not()
            switchBatteryOptimization.isChecked = isIgnoringBatteryOptimizations
            switchBatteryOptimization.isEnabled = isIgnoringBatteryOptimizations.not()
        }
    }
}
