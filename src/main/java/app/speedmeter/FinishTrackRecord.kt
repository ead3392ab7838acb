package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService

class FinishTrackRecord(private val service: TrackSpeedService, private val endLat: Double, private val endLon: Double) {
    suspend operator fun invoke() {
        service.trackRecord.also {
            it.endLat = endLat
            it.endLon = endLon
            // The trip ends at its last saved batch or at its stop.
            it.endTime = System.currentTimeMillis()
            // The elapsed time as the timer counts it (its last posted value is zeroed on stop):
            // the finished segments, plus the running one while recording.
            it.duration = service.accumulatedDuration + if (it.isRecording) System.currentTimeMillis() - service.startTimeMillis else 0L
            it.distance = service.distance
            it.avgSpeed = service.averageSpeed
            it.maxSpeed = service.maxSpeed
            service.localRepository.value.updateTrack(it)
        }
    }
}
