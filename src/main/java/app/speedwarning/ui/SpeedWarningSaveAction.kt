/*
 * Runs one of two activity actions picked by kind: 0 just closes the activity, while any other
 * value first writes the view model's sound settings and speed value to preferences, then closes
 * it.
 */
package app.speedwarning.ui

import app.ads.AppPreferences
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity

/**
 * Handles save/close actions.
 */
internal class SpeedWarningSaveAction(private val activity: SpeedWarningActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.finish()
        else -> {
            val viewModel = activity.viewModel
            // Save sound effect setting
            AppPreferences.setSoundEffect(viewModel.soundEnabled)

            // Save warning sound
            AppPreferences.preferences
                .edit()
                .putString("warning_sound", viewModel.warningSound)
                .apply()

            // Save speed warning value
            AppPreferences.preferences
                .edit()
                .putInt("speed_warning_value", viewModel.speedValue)
                .apply()

            // finish() comes last so that both apply() calls, which update the in-memory
            // preferences at once, are issued before the activity closes.
            activity.finish()
        }
    }
}
