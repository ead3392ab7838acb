/*
 * Builds one of the tracking service's dependencies on demand, chosen by kind: 0 gives the
 * notification manager, 1 a broadcast PendingIntent for the stop-tracking action, and any other
 * value a LocalRepository over the app database's DAO.
 */
package app.speedmeter

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.service.TrackSpeedService

class TrackServiceFactory(private val service: TrackSpeedService, private val kind: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> service.getSystemService(NotificationManager::class.java)
        1 -> PendingIntent.getBroadcast(
            service, 12, Intent("action_stop_tracking"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        else -> LocalRepository(AppDatabase.getDatabase(service.application).modelDao())
    }
}
