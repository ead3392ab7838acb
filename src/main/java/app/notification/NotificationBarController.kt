/*
 * Keeps the app's ongoing shortcut notification in step with a saved on/off setting. The setter
 * always stores the choice and pushes it to the inherited LiveData, then either cancels
 * notification 11 or builds and posts it. Posting needs, in order, the notification permission on
 * API 33 and up, no notification 11 already showing, and the channel existing on API 26 and up.
 * The four shortcut buttons each open LauncherActivity with a redirect extra naming a destination,
 * wired into both a collapsed and an expanded custom layout.
 */
package app.notification

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.ads.AppPreferences
import app.home.HomeDestination
import app.home.SpeedViewModel
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity

class NotificationBarController(application: Application) : SpeedViewModel(application) {

    /**
     * The system service is looked up only on first use, then reused for every later enable or
     * disable.
     */
    val notificationManager: Lazy<NotificationManager> = lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Disabling cancels id 11 even if nothing was ever posted, which Android treats as a no-op.
     */
    fun setNotificationBarEnabled(isEnabled: Boolean) {
        AppPreferences.preferences
            .edit()
            .putBoolean("notification_bar", isEnabled)
            .apply()
        // The preference is saved and its LiveData told before any permission check, so the user's
        // choice is kept even when nothing ends up being posted.
        notificationBarLive.value = isEnabled

        val notificationManager = this.notificationManager.value
        if (isEnabled) {
            // Catch for notification permission if the platform is API 33 or higher
            val permission = Manifest.permission.POST_NOTIFICATIONS
            // Returning here leaves the preference and LiveData set to true, so a later call after
            // the permission is granted can still post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
            ) return

            // Stop the function if notification is already on
            if (notificationManager.activeNotifications.any { it.id == 11 }) return

            // Create the notification channel on API 26 and higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.menu_notification_channel)
                // Creating a channel whose id already exists is accepted by Android, so this can
                // run on every enable without checking first.
                val channel = NotificationChannel("menu_notification_channel", name, NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(channel)
            }

            val startMain = HomeDestination.SPEEDOMETER
            val startSpeedometer = Intent(context, LauncherActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("extra_redirect_to_home", "SPEEDOMETER")
            }
            // Each button gets its own request code (0, 1, 3, 2). The four intents differ only in
            // their extras, which PendingIntent matching ignores, so a shared code would let
            // FLAG_UPDATE_CURRENT overwrite the earlier extras and send every button to the last
            // destination.
            val startSpeedometerPending = PendingIntent.getActivity(
                context, 0, startSpeedometer, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val startMap = Intent(context, LauncherActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("extra_redirect_to_home", "MAP")
            }
            val startMapPending = PendingIntent.getActivity(
                context, 1, startMap, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val startHistory = Intent(context, LauncherActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("extra_redirect_to_home", "HISTORY")
            }
            val startHistoryPending = PendingIntent.getActivity(
                context, 3, startHistory, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val startSatellite = Intent(context, LauncherActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("extra_redirect_to_home", "SATELLITE")
            }
            val startSatellitePending = PendingIntent.getActivity(
                context, 2, startSatellite, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The collapsed layout shows plain image buttons, while the expanded layout below
            // shows labelled text views, and both attach the same four PendingIntents.
            val remoteMapNotification = RemoteViews(context.packageName, R.layout.menu_notification_buttons).apply {
                setImageViewResource(R.id.ivSpeedometer, R.drawable.ic_speedometer)
                setImageViewResource(R.id.ivMap, R.drawable.ic_map)
                setImageViewResource(R.id.ivHistory, R.drawable.ic_history)
                setImageViewResource(R.id.ivSatellite, R.drawable.ic_satellite)
                setOnClickPendingIntent(R.id.ivSpeedometer, startSpeedometerPending)
                setOnClickPendingIntent(R.id.ivMap, startMapPending)
                setOnClickPendingIntent(R.id.ivHistory, startHistoryPending)
                setOnClickPendingIntent(R.id.ivSatellite, startSatellitePending)
            }
            val remoteMapNotificationLarge = RemoteViews(context.packageName, R.layout.menu_notification_big_buttons).apply {
                // The drawable goes in the top slot (start, top, end, bottom), so each icon sits
                // above its label.
                setTextViewCompoundDrawables(
                    R.id.tvSpeedometer, 0, R.drawable.ic_speedometer, 0, 0
                )
                setTextViewCompoundDrawables(
                    R.id.tvMap, 0, R.drawable.ic_map, 0, 0
                )
                setTextViewCompoundDrawables(
                    R.id.tvHistory, 0, R.drawable.ic_history, 0, 0
                )
                setTextViewCompoundDrawables(
                    R.id.tvSatellite, 0, R.drawable.ic_satellite_large, 0, 0
                )
                setOnClickPendingIntent(R.id.tvSpeedometer, startSpeedometerPending)
                setOnClickPendingIntent(R.id.tvMap, startMapPending)
                setOnClickPendingIntent(R.id.tvHistory, startHistoryPending)
                setOnClickPendingIntent(R.id.tvSatellite, startSatellitePending)
            }

            val notification = NotificationCompat.Builder(context, "menu_notification_channel").apply {
                setSmallIcon(R.drawable.ic_logo_small)
                setCustomContentView(remoteMapNotification)
                setCustomBigContentView(remoteMapNotificationLarge)
                // The check is strictly greater than R, so the system decoration around the custom
                // views applies from API 31 up.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    setStyle(NotificationCompat.DecoratedCustomViewStyle())
                }
                // Silent, ongoing and not auto-cancelled, the notification makes no sound, stays
                // in the shade after a button is tapped, and leaves only when the setting is
                // turned off.
                setSilent(true)
                setAutoCancel(false)
                setOngoing(true)
            }.build()
            // Id 11 must match the duplicate check above and the cancel below, or the notification
            // could be posted twice or never removed.
            notificationManager.notify(11, notification)

        } else notificationManager.cancel(11)
    }

}
