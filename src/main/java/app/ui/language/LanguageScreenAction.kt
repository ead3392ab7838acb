/*
 * Runs one of three actions on the language screen, chosen by kind. Kind 0 closes the screen. Kind
 * 1 saves and applies the chosen language, then goes to the intro on first use or restarts at the
 * speedometer screen afterwards. Any other kind shows the top frame while the view model is still
 * loading.
 */
package app.ui.language

import android.content.Intent
import android.content.res.Configuration
import app.ads.AppPreferences
import app.ui.setVisible
import app.ui.binding.ListScreenBinding
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.language.LanguageActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import java.util.Locale

class LanguageScreenAction(
    private val activity: LanguageActivity,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // With nothing selected, the action ends without saving or navigating.
                val language = activity.selectedLanguage ?: return
                AppPreferences.putData(language.key, "language_key")

                val locale = Locale(language.key, language.country)
                Locale.setDefault(locale)
                val config = Configuration().apply {
                    this.locale = locale
                }

                activity.resources.updateConfiguration(
                    config,
                    activity.resources.displayMetrics
                )
                AppPreferences.putData(language.country, "region_key")

                // The flag is only set below, after the first apply, so true means a language was
                // chosen before.
                if (AppPreferences.getData(false, "set_language")) {
                    val intent = Intent(activity, SpeedometerActivity::class.java).apply {
                        // Clearing the task drops every activity created under the old locale.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                    activity.finishAffinity()
                    return
                }

                AppPreferences.putData(true, "set_language")
                activity.startActivity(Intent(activity, IntroActivity::class.java))
                activity.finish()
            }

            else -> {
                if (activity.viewModel.loadState == LoadState.LOADING) {
                    activity.binding.frameTop.setVisible()
                }
            }
        }
    }
}
