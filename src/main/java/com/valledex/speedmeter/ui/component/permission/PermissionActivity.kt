/*
 * Shows a permission screen with switches for location access and notifications, plus an action
 * button and a slot for a native ad. The base activity gets the binding from inflateBinding, and
 * setupListeners attaches one ClickDispatcher to the button and one PermissionSwitchListener to
 * each switch, told apart by the SWITCH_ constants. onCreate adds a back-press callback and
 * decides once whether the notification switch is shown. onResume reloads the ad and re-reads both
 * permission states to set the switches, the title text and its color, so the screen reflects
 * changes made while it was in the background.
 */
package com.valledex.speedmeter.ui.component.permission

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ads.NativeAdLoader
import app.listeners.ClickDispatcher
import app.track.ActivityBackCallback
import app.ui.PermissionHelper
import app.ui.setTopMargin
import app.ui.binding.PermissionBinding
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.GradientTextView
import android.graphics.Color
import androidx.activity.viewModels
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import permission.PermissionListenerFactory
import permission.PermissionSwitchListener

class PermissionActivity : BaseActivity<PermissionListenerFactory, PermissionBinding>() {

    private val viewModel: PermissionListenerFactory by viewModels()
    override fun createViewModel(): PermissionListenerFactory = viewModel

    // Looks up every required view and fails with the name of the first one missing
    override fun inflateBinding(): PermissionBinding {
        val view = layoutInflater.inflate(2131558436, null, false)
        // id always holds the ID of the view being looked up, so when the chain stops, the
        // exception below names the first view that was not found.
        var id = 2131362208
        val toolbarView = ViewBindings.findChildViewById(view, 2131362208) as ImageView?
        if (toolbarView != null) {
            id = 2131362574
            val container = ViewBindings.findChildViewById(view, 2131362574) as FrameLayout?
            if (container != null) {
                id = 2131362767
                val notificationSwitch = ViewBindings.findChildViewById(view, 2131362767) as SwitchCompat?
                if (notificationSwitch != null) {
                    id = 2131362770
                    val locationSwitch = ViewBindings.findChildViewById(view, 2131362770) as SwitchCompat?
                    if (locationSwitch != null) {
                        id = 2131362862
                        val actionButton = ViewBindings.findChildViewById(view, 2131362862) as TextView?
                        if (actionButton != null) {
                            id = 2131362894
                            // These three lookups only check that the views exist; the views are
                            // not passed to PermissionBinding.
                            if ((ViewBindings.findChildViewById(view, 2131362894) as TextView?) != null) {
                                id = 2131362917
                                if ((ViewBindings.findChildViewById(view, 2131362917) as TextView?) != null) {
                                    id = 2131362940
                                    if ((ViewBindings.findChildViewById(view, 2131362940) as GradientTextView?) != null) {
                                        id = 2131362980
                                        val titleText = ViewBindings.findChildViewById(view, 2131362980) as TextView?
                                        if (titleText != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with a different root type fails here with a
                                            // ClassCastException rather than the missing-view
                                            // error.
                                            return PermissionBinding(
                                                view as ConstraintLayout,
                                                toolbarView,
                                                container,
                                                notificationSwitch,
                                                locationSwitch,
                                                actionButton,
                                                titleText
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        // Both switches use the same listener class, and each listener receives the binding, this
        // activity and its own SWITCH_ constant.
        binding.actionButton.setOnClickListener(ClickDispatcher(this, 11))

        binding.locationSwitch.setOnCheckedChangeListener(
            PermissionSwitchListener(binding, this, SWITCH_LOCATION)
        )
        binding.notificationSwitch.setOnCheckedChangeListener(
            PermissionSwitchListener(binding, this, SWITCH_NOTIFICATION)
        )
    }

    override fun observeViewModel() {}

    override fun setToolbarTitle(titleRes: Int) {
        binding.toolbarView.setTopMargin(titleRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this activity as the lifecycle owner ties the callback to it, so the dispatcher
        // drops the callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackCallback(this, 6)
        )

        // The switch is hidden only before API 33 and only when notifications are already enabled;
        // for example API 31 with notifications on gives GONE, API 31 with them off gives VISIBLE,
        // and API 33 or later always gives VISIBLE.
        binding.notificationSwitch.visibility =
            if (Build.VERSION.SDK_INT < 33 &&
                PermissionHelper.areNotificationsEnabled(this)
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a new native ad request goes to the container each time
        // the screen comes back to the foreground.
        NativeAdLoader.loadNativeAd(
            NativeAdLoader.instance,
            this,
            binding.container,
            "screen_permission"
        )
        val locationGranted = PermissionHelper.hasLocationPermission(this)
        val notificationGranted = PermissionHelper.areNotificationsEnabled(this)

        binding.locationSwitch.isChecked = locationGranted
        binding.notificationSwitch.isChecked = notificationGranted

        // A granted permission leaves its switch checked and disabled so it cannot be switched off
        // here, while a missing permission leaves the switch enabled for the user to turn on.
        binding.locationSwitch.isEnabled = !locationGranted
        binding.notificationSwitch.isEnabled = !notificationGranted

        val allGranted = locationGranted && notificationGranted

        // The title changes only when both permissions are granted; a single missing one chooses
        // the other string and color.
        binding.titleText.text =
            getString(if (allGranted) 2131886583 else 2131886584)

        binding.titleText.setTextColor(
            if (allGranted) MaterialColors.getColor(this, R.attr.text_color, Color.WHITE)
            else getColor(2131100425)
        )
    }


    companion object {
        /**
         * Passed to PermissionSwitchListener so the shared listener class knows which switch
         * fired.
         */
        const val SWITCH_LOCATION = 0
        const val SWITCH_NOTIFICATION = 1
    }
}
