/*
 * Stores whether the live-cam guide should be shown as a boolean preference.
 */
package app.map

import androidx.core.content.edit
import app.ads.AppPreferences

class SaveLiveCamGuideTask(
    private val showGuide: Boolean
) {
    fun run() {
        AppPreferences.preferences.edit {
            putBoolean("show_live_cam_guide", showGuide)
        }
    }
}
