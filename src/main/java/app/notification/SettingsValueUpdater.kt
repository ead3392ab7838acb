package app.notification

import app.ads.AppPreferences
import app.dispatch2.DispatchRunnable
import app.ui.ThemeColor
import app.util.AppUtils
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import units.SpeedUnit

/**
 * Values shown by the settings screen. Kind 0 applies a picked colour theme (the screen is then
 * recreated in it), 1 shows the speed unit, 2 the speed-warning speed, and 3 to 9 set the switches
 * of keep screen on, floating window, notification bar, route on map, speed warning, warning sound
 * and vibration.
 */
class SettingsValueUpdater(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = activity.binding
        when (kind) {
            0 -> {
                AppPreferences.putData((value as ThemeColor).name, AppPreferences.THEME_COLOR)
                DispatchRunnable(activity, 9).run()
            }
            1 -> binding.tvStartFrequency.text = AppUtils.getSpeedUnitSymbol(value as SpeedUnit)
            2 -> binding.tvLimitData.text =
                "$value ${AppUtils.getSpeedUnitSymbol(SpeedUnit.valueOf(AppPreferences.getSpeedUnit()))}"
            3 -> binding.swNotificationEnable.isChecked = value == true
            4 -> binding.swTestResultEnable.isChecked = value == true
            5 -> binding.swNotificationBarEnable.isChecked = value == true
            6 -> binding.swSpeedFluctuations.isChecked = value == true
            7 -> binding.swSpeedWarningEnable.isChecked = value == true
            8 -> binding.swAutoStart.isChecked = value == true
            else -> binding.swTurnOff.isChecked = value == true
        }
    }
}
