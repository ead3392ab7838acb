package com.valledex.speedmeter.ui.component.managerpermission

import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ViewFinder
import com.valledex.speedmeter.ui.base.BaseActivity
import com.facebook.internal.d_2
import app.ui.PermissionUtils
import app.ui.ViewUtils
import app.ui.binding.PermissionSwitchesBinding
import app.ads.NativeAdLoader
import app.permission.ReceiverRegistry
import viewmodel.PermissionListenerFactory

class SettingPermissionActivity : BaseActivity<PermissionListenerFactory, PermissionSwitchesBinding>() {

    /**
     * Lazy so getSystemService runs on first use, after the activity has a context, not while the
     * field is initialised.
     */
    private val locationManager by lazy {
        getSystemService(LOCATION_SERVICE)
    }

    private val receiver = d_2(this, 2)

    override fun setToolbarTitle(textResource: Int) {
        ViewUtils.setToolbarTitle(textResource, binding.toolbar)
    }

    override fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                finish()
            }
            switchLocationService.setOnCheckedChangeListener { _, isChecked ->
                viewModel.apply {
                    // A toggle is forwarded only while location is off. Once it is on, the switch
                    // is forced back to checked, so it cannot be turned off from here.
                    if (PermissionUtils.isLocationEnabled(locationManager as LocationManager).not()) {
                        updateLocationService(isChecked)
                    } else {
                        // Setting true here fires this listener again. That second pass assigns
                        // the same value, which does not notify again, so it does not loop.
                        switchLocationService.isChecked = true
                    }
                }
            }
            switchLocationPermission.setOnCheckedChangeListener { _, isChecked ->
                viewModel.apply {
                    // Same rule as the location switch: only a missing permission is forwarded,
                    // and a granted one stays checked.
                    if (PermissionUtils.hasLocationPermission(this@SettingPermissionActivity).not()) {
                        updateLocationPermission(isChecked)
                    } else {
                        switchLocationPermission.isChecked = true
                    }
                }
            }
            switchBatteryOptimization.setOnCheckedChangeListener { _, isChecked ->
                viewModel.apply {
                    // Same rule again: the request goes through only while battery optimisation
                    // still applies.
                    if (PermissionUtils.isIgnoringBatteryOptimizations2(this@SettingPermissionActivity)
                            .not()
                    ) {
                        updateBatteryOptimization(isChecked)
                    } else {
                        switchBatteryOptimization.isChecked = true
                    }
                }
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun getViewBinding(): PermissionSwitchesBinding {
        val view = layoutInflater.inflate(2131558441, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = 2131362573
        val adContainer = ViewFinder.findChildView<FrameLayout>(2131362573, view)
        if (adContainer != null) {
            id = 2131362764
            val switchBatteryOptimization = ViewFinder.findChildView<SwitchCompat>(2131362764, view)
            if (switchBatteryOptimization != null) {
                id = 2131362766
                val switchLocationService = ViewFinder.findChildView<SwitchCompat>(2131362766, view)
                if (switchLocationService != null) {
                    id = 2131362769
                    val switchLocationPermission = ViewFinder.findChildView<SwitchCompat>(2131362769, view)
                    if (switchLocationPermission != null) {
                        id = 2131362827
                        val toolbar = ViewFinder.findChildView<Toolbar>(2131362827, view)
                        if (toolbar != null) {
                            id = 2131362844
                            // These TextViews are checked but not kept in the binding, so the
                            // layout must still contain them or inflation fails.
                            if (ViewFinder.findChildView<TextView>(2131362844, view) != null) {
                                id = 2131362845
                                if (ViewFinder.findChildView<TextView>(2131362845, view) != null) {
                                    id = 2131362923
                                    if (ViewFinder.findChildView<TextView>(2131362923, view) != null) {
                                        id = 2131362924
                                        if (ViewFinder.findChildView<TextView>(2131362924, view) != null) {
                                            id = 2131362995
                                            if (ViewFinder.findChildView<TextView>(2131362995, view) != null) {
                                                id = 2131363034
                                                val childView1 = ViewFinder.findChildView<View>(2131363034, view)
                                                if (childView1 != null) {
                                                    id = 2131363038
                                                    val childView2 = ViewFinder.findChildView<View>(2131363038, view)
                                                    if (childView2 != null) {
                                                        id = 2131363039
                                                        val childView3 = ViewFinder.findChildView<View>(2131363039, view)
                                                        if (childView3 != null) {
                                                            id = 2131363046
                                                            val childView4 = ViewFinder.findChildView<View>(2131363046, view)
                                                            if (childView4 != null) {
                                                                // The root must be a ConstraintLayout, or this cast
                                                                // throws.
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
        // id holds the last view looked up, so the exception names the first one that is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both provider-change actions are registered so the receiver hears location being turned
        // on or off.
        val filter = IntentFilter("android.location.PROVIDERS_CHANGED")
        filter.addAction("android.intent.action.PROVIDER_CHANGED")
        // On API 33 and above, registration goes through ReceiverRegistry. Older releases use the
        // plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistry.register(this, receiver, filter)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens once, in onCreate, so this single unregister matches it.
        unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        NativeAdLoader.loadNativeAd(
            activity = this, adsContainer = binding.adContainer, screenName = "screen_manager_permission"
        )
        // Re-read on every resume, because the user may have changed these in system settings
        // while away.
        val isLocationEnable = PermissionUtils.isLocationEnabled(locationManager as LocationManager)
        val hasLocationPermission = PermissionUtils.hasLocationPermission(this)
        val isIgnoringBatteryOptimizations = PermissionUtils.isIgnoringBatteryOptimizations2(this)
        binding.apply {
            switchLocationService.isChecked = isLocationEnable
            // A satisfied item is shown checked and disabled, so only missing ones can be tapped.
            switchLocationService.isEnabled = isLocationEnable.not()
            switchLocationPermission.isChecked = hasLocationPermission
            switchLocationPermission.isEnabled = hasLocationPermission.not()
            switchBatteryOptimization.isChecked = isIgnoringBatteryOptimizations
            switchBatteryOptimization.isEnabled = isIgnoringBatteryOptimizations.not()
        }
    }
}
