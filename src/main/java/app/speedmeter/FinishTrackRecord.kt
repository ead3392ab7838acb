package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService

class FinishTrackRecord(private val service: TrackSpeedService, private val endLat: Double, private val endLon: Double) {
    suspend operator fun invoke() {
        service.trackRecord.also {
            it.endLat = endLat
            it.endLon = endLon
            // Uses the elapsed value last posted by the timer, or 0 if none has been posted yet.
            it.duration = SpeedStateHolder.distanceData.value ?: 0L
            it.distance = service.distance
            it.avgSpeed = service.averageSpeed
            it.maxSpeed = service.maxSpeed
            service.localRepository.value.updateTrack(it)
        }
    }
}
