package app.notification

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ads.AppPreferences
import app.ui.binding.ActivitySettingsBinding
import app.ui.binding.SpeedWarningBinding
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity

/**
 * Speed-warning switches. On the settings screen kind 0 turns the warning on or off (its sound and
 * vibration switches only act while it is on) and kind 1 turns the warning sound on or off; on the
 * speed warning screen kind 2 turns the sound on or off there, showing the sound list only while it
 * is on.
 */
class SpeedWarningSwitchListener private constructor(
    private val kind: Int,
    private val binding: ViewBinding,
    private val activity: AppCompatActivity,
) : CompoundButton.OnCheckedChangeListener {

    constructor(kind: Int, binding: ActivitySettingsBinding, activity: SettingsActivity) :
        this(kind, binding as ViewBinding, activity as AppCompatActivity)

    constructor(activity: SettingsActivity, binding: ActivitySettingsBinding) : this(1, binding, activity)

    constructor(kind: Int, activity: SpeedWarningActivity, binding: SpeedWarningBinding) :
        this(kind, binding as ViewBinding, activity as AppCompatActivity)

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val settingsBinding = binding as ActivitySettingsBinding
                AppPreferences.setSpeedWarning(isChecked)
                settingsBinding.swAutoStart.isEnabled = isChecked
                settingsBinding.swTurnOff.isEnabled = isChecked
            }
            1 -> AppPreferences.setSoundEffect(isChecked)
            else -> {
                val warningBinding = binding as SpeedWarningBinding
                (activity as SpeedWarningActivity).viewModel.soundEnabled = isChecked
                warningBinding.soundDescription.visibility = if (isChecked) View.GONE else View.VISIBLE
                warningBinding.recyclerView.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
    }
}
