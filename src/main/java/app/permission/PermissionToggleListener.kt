/*
 * Handles checked changes for three permission switches, chosen by kind: 0 is location service, 1
 * is location permission, and any other value is battery optimization. Each branch acts only on a
 * user press and turns its switch back off. It then passes the request to a PermissionHelper
 * dialog or to a settings intent started through an activity-result launcher.
 */
package app.permission

import androidx.activity.result.contract.ActivityResultContracts
import app.ui.PermissionHelper
import app.ui.PermissionResultCallback
import app.ui.PermissionResultHandler

import app.ui.binding.PermissionSwitchesBinding

import app.ads.AppPreferences

import ui.binding.FailureCallback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.CompoundButton
import android.widget.Toast

import com.valledex.speedmeter.ui.component.managerpermission.SettingPermissionActivity

class PermissionToggleListener(
    private val binding: PermissionSwitchesBinding,
    private val activity: SettingPermissionActivity,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val binding = binding
        val activity = activity
        when (kind) {
            0 -> {
                // isPressed is false when code changes the state, such as the reset on the next
                // line, so that change does not restart the flow.
                if (buttonView.isPressed) {
                    binding.switchLocationService.isChecked = false
                    val locationManager = activity.locationManagerLazy.value
                    PermissionHelper.showLocationServiceDialog(
                        activity, locationManager, {},
                    )
                }
            }
            1 -> {
                if (buttonView.isPressed) {
                    binding.switchLocationPermission.isChecked = false
                    // needRequest is passed as false, and the empty lambda adds no follow-up
                    // action.
                    PermissionHelper.showLocationPermissionDialog(
                        activity,
                        needRequest = false,
                        {},
                    )
                }
            }
            else -> {
                if (buttonView.isPressed) {
                    binding.switchBatteryOptimization.isChecked = false
                    val failureCallback = FailureCallback(2)
                    // Ask the system to exempt the app from battery optimizations
                    if (!PermissionHelper.isIgnoringBatteryOptimizations(activity)) {
                        // The callback and key are written to PermissionHelper's shared fields
                        // before the launcher is registered and started.
                        PermissionHelper.pendingCallback =
                            PermissionResultCallback(activity, failureCallback, 0)
                        PermissionHelper.pendingKey = "keyBattery"
                        try {
                            val launcher = PermissionHelper.registerForPermissionResult(activity, ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(activity, 2))
                            // The package URI built from the app's package name points the system
                            // request at this app.
                            val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            launcher.launch(intent)
                            // This is reached only when launch returns without throwing.
                            AppPreferences.putData(false, "show_open_in_next_time")
                        } catch (e: ActivityNotFoundException) {
                            // If no activity handles the intent, a short toast is shown and the
                            // preference is left unwritten.
                            Toast.makeText(activity, 2131886156, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
