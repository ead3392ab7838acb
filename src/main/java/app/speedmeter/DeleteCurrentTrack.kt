/*
 * Deletes the service's current track record from the repository by its id, wrapped in a
 * one-element array.
 */
package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService

class DeleteCurrentTrack(private val service: TrackSpeedService) {
    suspend operator fun invoke() {
        service.repository.deleteTracksById(
            intArrayOf(service.trackRecord.id)
        )
    }
}
