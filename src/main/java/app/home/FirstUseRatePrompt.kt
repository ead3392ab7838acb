/*
 * Shows the rating dialog once, on first use. The feature flag defaults to true, and the dialog
 * appears only while that flag is set and the rate-us count is zero; afterward the flag is cleared
 * so later runs skip the prompt.
 */
package app.home

import app.ads.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity
import app.ui.RatingDialogHelper

class FirstUseRatePrompt(private val host: AppCompatActivity) {
    suspend fun run() {
        val preferences = AppPreferences.preferences
        if (preferences.getBoolean(
                "show_rate_in_first_use_feature",
                true
            ) && AppPreferences.getShowRateUsCount() == 0
        ) {
            val mainDispatcher = Dispatchers.Main
            // The dialog is shown on the main thread, and execution then returns to the caller's
            // dispatcher for the preference write.
            withContext(mainDispatcher) {
                RatingDialogHelper.showRatingDialog(this@FirstUseRatePrompt.host)
            }
            // The flag is cleared only after the dialog call returns, so an exception while
            // showing it leaves the prompt armed for the next run.
            val editor = AppPreferences.preferences.edit()
            editor.putBoolean("show_rate_in_first_use_feature", false)
            editor.apply()
        }
    }
}
