package permission

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.ui.PermissionHelper
import app.ui.binding.PermissionBinding
import com.valledex.speedmeter.ui.component.permission.PermissionActivity

/**
 * Turning on a switch of the permission screen asks for its permission (SWITCH_LOCATION: fine
 * location, SWITCH_NOTIFICATION: notifications). The switch shows the grant, not the tap: it
 * stays off until the permission is granted, then it is locked on.
 */
class PermissionSwitchListener(
    private val binding: PermissionBinding,
    private val activity: PermissionActivity,
    private val which: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        val granted = if (which == PermissionActivity.SWITCH_LOCATION) {
            PermissionHelper.hasLocationPermission(activity)
        } else {
            PermissionHelper.areNotificationsEnabled(activity)
        }
        if (granted) return
        buttonView.isChecked = false
        if (which == PermissionActivity.SWITCH_LOCATION) {
            PermissionHelper.showLocationPermissionDialog(activity, false) { result -> update(binding.locationSwitch, result) }
        } else {
            PermissionHelper.requestNotificationPermission(activity, false) { update(binding.notificationSwitch, true) }
        }
    }

    private fun update(switch: SwitchCompat, granted: Boolean) {
        switch.isChecked = granted
        switch.isEnabled = !granted
    }
}
