/*
 * Creates a new record with isRecording set, inserts it, and then reads back the id the database
 * gave it.
 */
package app.speedmeter

import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.service.TrackSpeedService
import app.util.AppUtils
import kotlinx.coroutines.delay

class StartTrackRecord(private val service: TrackSpeedService) {
    suspend operator fun invoke() {
        service.trackRecord =
            TrackRecord(
                0,
                AppUtils.formatDateTime(System.currentTimeMillis(), service),
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                0.0, 0.0, 0.0, 0.0, 0L, 0f, 0f, 0f, "", "",
                isRecording = true,
                isStarting = false
            )
        service.localRepository.value.insertTrackRecord(service.trackRecord)
        // Waits 150 ms after the insert before reading the latest record id, which is then kept
        // both as lastUpdateId and on the in-memory record.
        delay(150)
        service.lastUpdateId = service.repository.getLastTrackRecordId()
        service.trackRecord.id = service.lastUpdateId
    }
}
