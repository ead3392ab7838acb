/*
 * Writes buffered speed samples to the repository in batches, then records the batch's last point
 * as the track's end.
 */
package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService
import kotlinx.coroutines.launch

class SaveLocationBatch(private val service: TrackSpeedService, private val force: Boolean) {
    suspend operator fun invoke() {
        val batchList = synchronized(service.speedSamples) {
            // Unless forced, fewer than 10 samples wait: 9 return early, 10 are saved.
            if (!force && service.speedSamples.size < 10) return
            if (service.speedSamples.isEmpty()) return

            // Copying and clearing under one lock leaves samples added later for the next batch.
            ArrayList(service.speedSamples).also {
                service.speedSamples.clear()
            }
        }

        val repoInstance = service.repository
        repoInstance.insertLocationDataList(batchList)

        val lastPoint = batchList.lastOrNull()
        val endLat = lastPoint?.lat
        val endLon = lastPoint?.lon
        // trackRecord is lateinit, so check whether it has been set
        val hasTrackRecord = try {
            service.trackRecord
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
        // FinishTrackRecord runs in its own coroutine on the service scope.
        if (endLat != null && endLon != null && hasTrackRecord) {
            service.serviceScope.launch {
                FinishTrackRecord(service, endLat, endLon)()
            }
        }
    }
}
