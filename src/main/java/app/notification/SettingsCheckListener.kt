package app.notification

import android.widget.CompoundButton
import app.ads.AppPreferences
import app.ui.PermissionHelper
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity

/**
 * Switches of the settings screen: kind 0 keeps the screen on, 1 shows the notification bar, 2 shows
 * the route on the map, 3 shows the floating speed window (asking for the overlay permission first)
 * and 4 vibrates on a speed warning.
 */
class SettingsCheckListener(private val activity: SettingsActivity, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> AppPreferences.putData(isChecked, AppPreferences.KEEP_SCREEN_ON)
            // A tap without notification permission (Android 13+) asks for it first; the switch
            // comes on, and the bar is posted, once it is granted.
            1 -> if (isChecked && button.isPressed && !PermissionHelper.areNotificationsEnabled(activity)) {
                button.isChecked = false
                PermissionHelper.requestNotificationPermission(activity, true) { activity.viewModel.setNotificationBarEnabled(true) }
            } else activity.viewModel.setNotificationBarEnabled(isChecked)
            2 -> AppPreferences.putData(isChecked, AppPreferences.ROUTER_TRACKING_ON_MAP)
            3 -> if (isChecked) activity.goToOverlaySettings(true) else activity.viewModel.setWindowMode(false)
            else -> AppPreferences.putData(isChecked, AppPreferences.VIBRATION)
        }
    }
}
