package app.permission

import functions.PointCollector

import app.ui.PermissionResultCallback
import app.ui.PermissionUtils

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
                // isPressed limits this to user taps, so the programmatic isChecked reset below
                // does not re-enter the dialog path.
                if (buttonView.isPressed) {
                    // A tap never leaves the switch on; it is reset to off before the dialog
                    // opens.
                    binding.locationServiceSwitch.isChecked = false
                    val locationManager = activity.locationManagerLazy.value
                    PermissionUtils.showLocationServiceDialog(
                        activity, locationManager, PointCollector(4),
                    )
                }
            }
            1 -> {
                if (buttonView.isPressed) {
                    binding.locationPermissionSwitch.isChecked = false
                    PermissionUtils.showLocationPermissionDialog(
                        activity,
                        requestBackground = false,
                        PointCollector(4),
                    )
                }
            }
            else -> {
                if (buttonView.isPressed) {
                    binding.batterySwitch.isChecked = false
                    val failureCallback = FailureCallback(2)
                    // Ask the system to exempt the app from battery optimizations
                    if (!PermissionUtils.isIgnoringBatteryOptimizations(activity)) {
                        // The callback and key are set before launching so they are in place when
                        // the settings result arrives.
                        PermissionUtils.resultCallback =
                            PermissionResultCallback(activity, failureCallback, 0)
                        PermissionUtils.requestKey = "keyBattery"
                        try {
                            val launcher = PermissionUtils.getSettingsLauncher(activity)
                            val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            intent.data = Uri.fromParts("package", activity.packageName, null)
                            launcher.launch(intent)
                            // This is reached only if launch did not throw. When no activity
                            // handles the intent, a toast is shown and the preference stays
                            // unchanged.
                            AppPreferences.putValue(false, "show_open_in_next_time")
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(activity, 2131886156, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
