/*
 * Runs host on the main thread when the live-cam guide is enabled, the app has been opened more
 * than once, and the home flag still allows it; the flag is then cleared whether or not the guide
 * was shown.
 */
package app.speedometer.home

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ads.AppPreferences

class LiveCamGuideJob(private val host: HomeMenuActions) {
    suspend fun run() {
        val preferences = AppPreferences.preferences
        if (preferences.getBoolean("show_live_cam_guide", true) && AppPreferences.getOpenAppCount() > 1 && AppPreferences.preferences.getBoolean("can_show_live_cam_guide_at_home", true)) {
            withContext(Dispatchers.Main) {
                host.invoke()
            }
        }
        AppPreferences.preferences.edit {
            putBoolean("can_show_live_cam_guide_at_home", false)
        }
    }

}
