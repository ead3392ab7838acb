/*
 * Maps an action code to one home-screen menu step. Codes 0 and 3 open settings and themes through
 * activityLauncher instead of startActivity. Codes 1, 2 and 6 start the compass, speed warning and
 * map screens directly. Code 5 shows the location permission dialog, and code 4 shows a guide
 * dialog whose go-to-setting text is given a HomeMenuActions for code 5. Any other code finishes
 * all of the app's tasks and then calls killProcessOnCloseIfNeeded.
 */
package app.speedometer.home

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity
import app.ui.DialogDismissClickListener
import app.ui.ItemClickHandler
import app.ui.GuideShowListener
import app.ui.PermissionHelper

/**
 * Implementing Function0<Unit> lets an instance be passed wherever a no-argument callback is
 * accepted; the action is fixed when the instance is built.
 */
class HomeMenuActions(private val activity: SpeedometerActivity, private val action: Int) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                activity.activityLauncher.launch(Intent(activity, SettingsActivity::class.java))
            }
            1 -> {
                activity.startActivity(Intent(activity, CompassActivity::class.java))
            }
            // Opens the map with try_live_cam set to true, then turns off the opening animation:
            // API 34 (UPSIDE_DOWN_CAKE) and later use overrideActivityTransition, older versions
            // use overridePendingTransition, and 0, 0 means no enter or exit animation.
            6 -> {
                activity.startActivity(Intent(activity, MapActivity::class.java).apply {
                    putExtra("try_live_cam", true)
                })
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
                } else {
                    activity.overridePendingTransition(0, 0)
                }
            }
            2 -> {
                activity.startActivity(Intent(activity, SpeedWarningActivity::class.java))
            }
            3 -> {
                activity.activityLauncher.launch(Intent(activity, ThemesActivity::class.java))
            }
            5 -> {
                PermissionHelper.showLocationPermissionDialog(activity, false, SpeedometerCallback(activity, 9))
            }
            4 -> {
                // A prebuilt action for code 5, the location-permission branch, which is handed to
                // the go-to-setting click handler below.
                val callback = HomeMenuActions(activity, 5)
                // The layout is inflated without a parent, because the dialog hosts it through
                // setView.
                val view = LayoutInflater.from(activity).inflate(2131558489, null, false)
                // Each required view is looked up in turn; the id of the first missing one is reported
                var missingId = 2131362188
                val imgClose = ViewBindings.findChildViewById<ImageView>(view, 2131362188)
                if (imgClose != null) {
                    missingId = 2131363004
                    val tvGoToSetting = ViewBindings.findChildViewById<TextView>(view, 2131363004)
                    if (tvGoToSetting != null) {
                        // Both children exist here, so the root is cast to ConstraintLayout, which
                        // the layout's root must be.
                        val root = view as ConstraintLayout
                        val builder = DialogBuilder(activity, 2131952713)
                        builder.setView(root)
                        val dialog = builder.create()
                        tvGoToSetting.setOnClickListener(
                            ItemClickHandler(4, dialog, callback)
                        )
                        // The close icon gets DialogDismissClickListener with code 6; the show
                        // listener and the transparent decor are set before show() so they take
                        // effect on the first display.
                        imgClose.setOnClickListener(DialogDismissClickListener(dialog, 6))
                        dialog.setOnShowListener(GuideShowListener())
                        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                        dialog.show()
                        return
                    }
                }
                // Reached only after a failed lookup; getResourceName makes the failed id readable
                // in the message.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                // Every app task is finished and removed before killProcessOnCloseIfNeeded, so the app also leaves
                // the recents list.
                val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // appTasks lists only this app's own tasks, so the loop removes nothing that
                // belongs to other apps.
                activityManager.appTasks.forEach {
                    it.finishAndRemoveTask()
                }
                HomeBaseActivity.killProcessOnCloseIfNeeded()
            }
        }
    }
}
