/*
 * Merges downloaded traffic alerts for an area into the local repository, keeping each alert's
 * stored liked and disliked flags. It then passes the area's active alerts to the callback on the
 * main thread.
 */
package app.map

import com.valledex.speedmeter.data.model.BelneRia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SyncTrafficAlertsTask(
    private val viewModel: MapViewModel,
    private val alertList: ArrayList<BelneRia>,
    private val area: String,
    private val callback: CallbackRunnable
) {
    suspend fun run() {
        val repo = viewModel.localRepository()

        // With an empty list nothing is written, and the callback still receives the stored active
        // alerts.
        if (alertList.isNotEmpty()) {
            val localAlerts = repo.getTrafficAlerts(area)

            alertList.forEach { remote ->
                val local = localAlerts.find { it.docId == remote.docId }
                local?.let {
                    remote.liked = it.liked
                    remote.disLiked = it.disLiked
                }
                repo.insertBelneRia(remote)
            }

            delay(100)
        }

        val finalAlerts = repo.getActiveTrafficAlerts(area)
        withContext(Dispatchers.Main) {
            callback.invoke(finalAlerts)
        }
    }
}
