/*
 * Loads the locations saved for the service's lastUpdateId, maps each to a LatLng, and passes the
 * list to the callback.
 */
package app.speedmeter

import com.valledex.speedmeter.service.TrackSpeedService
import com.google.android.gms.maps.model.LatLng

class LoadTrackPath(private val service: TrackSpeedService, private val callback: (List<LatLng>) -> Unit)  {
    suspend operator fun invoke() {
        val history = service.repository.getTrackLocationList(service.lastUpdateId).map { LatLng(it.lat, it.lon) }
        callback(history)
    }
}
