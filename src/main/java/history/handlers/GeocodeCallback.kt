package history.handlers

import android.location.Address
import android.location.Geocoder
import com.valledex.speedmeter.data.model.TrackRecord
import java.util.Collections
import java.util.IdentityHashMap

/** Records one of whose two ends has reported its place name. */
private val firstDone: MutableSet<TrackRecord> = Collections.newSetFromMap(IdentityHashMap<TrackRecord, Boolean>())

/**
 * True for the second of a record's two place-name results, also when one end found no address;
 * the trip screen's PlaceNameListener uses it too.
 */
fun otherDone(r: TrackRecord): Boolean = synchronized(firstDone) {
    if (firstDone.remove(r)) true else { firstDone.add(r); false }
}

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
                // The record is saved only once the other end's callback has finished. So the second
                // of the two geocode callbacks does the single update.
                if (otherDone(r)) {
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
                if (otherDone(r)) {
                    vm.launchUpdate(r, r)
                }
            }
        }
    }
}
