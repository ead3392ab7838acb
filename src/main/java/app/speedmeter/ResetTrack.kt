package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService
import app.state.UiStateLoading

class ResetTrack(private val service: TrackSpeedService) {
    suspend operator fun invoke() {
        service.distance = 0f
        service.averageSpeed = 0f
        service.maxSpeed = 0f
        service.accumulatedDuration = 0L
        // Together with accumulatedDuration at 0, this restarts elapsed time from now.
        service.startTimeMillis = System.currentTimeMillis()
        service.speedHistory.clear()
        service.speedSamples.clear()
        // The next fix seeds the distance again, as the first fix of a trip does.
        service.lastLocation = null

        // Requires trackRecord to be set. The start point moves to the last end point.
        service.trackRecord.let {
            it.startTime = 0L
            it.startLat = it.endLat
            it.startLon = it.endLon
            // The next fix starts the trip afresh: its time and point become the start.
            it.isStarting = false
            it.duration = 0L
            it.distance = 0f
            it.avgSpeed = 0f
            it.maxSpeed = 0f

            service.localRepository.value.updateTrack(it)
        }

        SpeedStateHolder.speedData.postValue(null)
        // Posts about 0 ms, since both the accumulated time and the start time were just reset.
        SpeedStateHolder.distanceData.postValue(
            (service.accumulatedDuration + (System.currentTimeMillis() - service.startTimeMillis))
        )
        SpeedStateHolder.alertData.postValue(UiStateLoading(true))
        // Removes the stored points for lastUpdateId but keeps the track row.
        service.localRepository.value.deleteTrackLocations(service.lastUpdateId)
    }
}
