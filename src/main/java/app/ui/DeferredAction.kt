/*
 * Bundles up to three held values with an integer type so one Function0 can carry different
 * deferred tasks: type 0 opens the app's details settings screen through the location launcher,
 * type 1 asks for fine location once, type 2 shows an interstitial ad and may reset the ad
 * manager's action count, and any other type starts an activity with options. Types 0 and 1 write
 * PermissionHelper's shared pendingCallback and pendingKey before launching, so code that reads
 * them when the result arrives, such as PermissionResultHandler, sees this request.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.ComponentActivity
import app.ads.AppPreferences
import app.ads.InterstitialManager
import app.ui.PermissionHelper.pendingCallback
import app.ui.PermissionHelper.pendingKey
import app.ui.PermissionHelper.registerLocationLauncher
import app.ui.PermissionHelper.registerNotificationLauncher
import app.ui.PermissionHelper.requestDepth
import config.RemoteConfig
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.google.android.gms.ads.interstitial.InterstitialAd

// Action run later by several callers; [type] selects what invoke does with the held values.
class DeferredAction(
    val payload: Any?,
    val extra: Any?,
    val host: Any?,
    val type: Int
) : Function0<Unit> {

    /**
     * Builds a type 1 action: the callback becomes payload, the ThemeColor value becomes extra and
     * the activity becomes host.
     */
    constructor(
        activity: ComponentActivity,
        callback: (Boolean) -> Unit,
        permission: ThemeColor
    ) : this(callback, permission, activity, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (type) {
            0 -> {
                val activity = host as ComponentActivity
                // The shared fields are set before launching because the result arrives later and
                // is read from them, not from this object.
                pendingCallback = payload as (Boolean) -> Unit
                pendingKey = extra as String
                try {
                    val launcher = registerLocationLauncher(activity)
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    launcher.launch(intent)
                    // The flag is written only after launch returns without throwing.
                    AppPreferences.putData(false, "show_open_in_next_time")
                } catch (e: ActivityNotFoundException) {
                    // If the package-specific details screen cannot be opened, the general settings
                    // screen is tried instead, and the preference is not written.
                    try {
                        registerLocationLauncher(activity).launch(Intent("android.settings.SETTINGS"))
                    } catch (e2: ActivityNotFoundException) {
                        Log.w("DeferredAction", "No settings screen available", e2)
                    }
                }
            }
            1 -> {
                // Only the first request is sent.
                if (requestDepth <= 0) {
                    // requestDepth is raised before launching, so further invocations do nothing
                    // until it is back at or below zero.
                    requestDepth++

                    val callback = payload as (Boolean) -> Unit
                    val activity = host as ComponentActivity
                    // The caller's callback is wrapped together with the current time, the
                    // activity and the extra value rather than stored directly.
                    pendingCallback = LocationPermissionCallback(
                        System.currentTimeMillis(), callback, activity, extra as ThemeColor
                    )
                    pendingKey = "keyLocation"

                    val launcher = registerNotificationLauncher(activity)
                    launcher.launch(Array(1) { Manifest.permission.ACCESS_FINE_LOCATION })
                }
            }
            2 -> {
                (payload as InterstitialAd).show(extra as Activity)
                val manager = host as InterstitialManager
                // The ad is already shown whatever this rule is; rule 2 or 3 also resets
                // actionCount to 0, rule 1 only logs, and other values do nothing more.
                val rule = RemoteConfig.getInstance().getLong("rule_show_inter")
                val tag = InterstitialManager.TAG
                if (rule == 1L) {
                    Log.d(tag, "InterstitialAd will show")
                } else if (rule == 2L) {
                    manager.actionCount = 0
                    Log.d(tag, "InterstitialAd will show")
                } else if (rule == 3L) {
                    manager.actionCount = 0
                    Log.d(tag, "InterstitialAd will show")
                }
            }
            else -> {
                // The ActivityOptions held in host are turned into the bundle passed with the
                // intent.
                val bundle = (host as ActivityOptions).toBundle()
                (payload as HistoryActivity).startActivity(extra as Intent, bundle)
            }
        }
    }
}
