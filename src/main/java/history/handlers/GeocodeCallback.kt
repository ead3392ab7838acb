package history.handlers

import android.location.Address
import android.location.Geocoder
import com.valledex.speedmeter.data.model.TrackRecord

class GeocodeCallback(private val viewModel: HistoryViewModel, private val record: TrackRecord, private val kind: Int) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        val vm = viewModel
        val r = record
        when (kind) {
            0 -> {
                r.startPlaceName = try {
                    vm.toPlaceName(addresses.firstOrNull())
                } catch (_: IllegalArgumentException) {
                    ""
                }
                // The record is saved only if the other end's name is already set. So the second
                // of the two geocode callbacks does the single update.
                if (r.endPlaceName.isNotEmpty()) {
                    vm.launchUpdate(r, r)
                }
            }
            else -> {
                // The else branch fills the end point; kind 0 fills the start.
                r.endPlaceName = try {
                    vm.toPlaceName(addresses.firstOrNull())
                } catch (_: IllegalArgumentException) {
                    ""
                }
                if (r.startPlaceName.isNotEmpty()) {
                    vm.launchUpdate(r, r)
                }
            }
        }
    }
}
