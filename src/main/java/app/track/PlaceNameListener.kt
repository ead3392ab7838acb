package app.track

import android.location.Address
import android.location.Geocoder
import androidx.annotation.RequiresApi
import com.valledex.speedmeter.data.model.TrackRecord
import history.handlers.otherDone

/**
 * Receives reverse-geocoding results for a track's start point ([type] 0) or end point
 * and stores the place name; once both names are known the track is updated.
 */
internal class PlaceNameListener(
    private val viewModel: TrackRecordViewModel,
    private val track: TrackRecord,
    private val type: Int
) : Geocoder.GeocodeListener {

    /**
     * Geocoder.GeocodeListener exists only from API 33.
     */
    @RequiresApi(api = 33)
    override fun onGeocode(locations: MutableList<Address>) {
        when (type) {
            0 -> {
                // A failed address lookup stores an empty name instead of throwing.
                val placeName = try {
                    TrackRecordViewModel.formatAddress(this.viewModel, locations.firstOrNull())
                } catch (e: IllegalArgumentException) {
                    ""
                }

                synchronized(this.track) {
                    this.track.startPlaceName = placeName

                    // Each result checks whether the other end has reported, so whichever arrives
                    // second starts the next step, also when one name stays empty.
                    if (otherDone(this.track)) {
                        PlaceNameLookup.launchUpdate(this.viewModel, this.track)
                    }
                }
            }
            else -> {
                val placeName = try {
                    TrackRecordViewModel.formatAddress(this.viewModel, locations.firstOrNull())
                } catch (e: IllegalArgumentException) {
                    ""
                }

                synchronized(this.track) {
                    this.track.endPlaceName = placeName
                    if (otherDone(this.track)) {
                        PlaceNameLookup.launchUpdate(this.viewModel, this.track)
                    }
                }
            }
        }
    }
}
