/*
 * Sets the show_live_cam_guide preference to false as soon as the dialog appears, so the guide
 * counts as seen once it has been shown.
 */
package app.ui

import android.content.DialogInterface
import app.ads.AppPreferences

class GuideShowListener : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        val editor = AppPreferences.preferences.edit()
        editor.putBoolean("show_live_cam_guide", false)
        editor.apply()
    }
}
