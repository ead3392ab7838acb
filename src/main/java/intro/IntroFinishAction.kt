package intro

import android.content.Intent
import app.ads.AppPreferences
import app.ui.PermissionHelper
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity

/**
 * Ends the intro: records it as seen, then opens the permission screen when remote config asks
 * for it before home and a permission step is still open, else the home screen.
 */
class IntroFinishAction(private val activity: IntroActivity, private val showPermissionFirst: Boolean) : () -> Unit {
    override fun invoke() {
        AppPreferences.putData(true, "set_intro")
        val permissionOpen = !AppPreferences.getData(false, "set_permission") ||
            !PermissionHelper.hasLocationPermission(activity) || !PermissionHelper.areNotificationsEnabled(activity)
        val next = if (showPermissionFirst && permissionOpen) PermissionActivity::class.java else SpeedometerActivity::class.java
        activity.startActivity(Intent(activity, next))
        activity.finish()
    }
}
