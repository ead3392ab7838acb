package app.track

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity

/**
 * Keeps the saved-track screen's map and draws the route at once when the points are already there.
 */
class MapReadyCallback(private val activity: TrackRecordActivity) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        activity.map = googleMap
        activity.viewModel.mapReady = true
        activity.viewModel.locations.value?.takeIf { it.isNotEmpty() }?.let { activity.drawTrackOnMap(it) }
    }
}
