package app.callback

import android.location.Address
import app.location.LocationViewModel
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.google.android.gms.maps.model.LatLng

/**
 * Receives the address lookup of a tapped point on the pick-location map and shows it; kind 13
 * is the only kind. Without an address the coordinates are shown instead.
 */
class LocationResultHandler(val kind: Int, val activity: PickLocationActivity, val latLng: LatLng) {

    fun setAddress(viewModel: LocationViewModel, address: Address) {
        val text = address.getAddressLine(0) ?: "${latLng.latitude}, ${latLng.longitude}"
        activity.binding.addressText.text = text
        activity.marker?.title = text
    }

    fun fallbackLookup(viewModel: LocationViewModel) {
        activity.binding.addressText.text = "${latLng.latitude}, ${latLng.longitude}"
    }

    fun handleError(viewModel: LocationViewModel) {
        fallbackLookup(viewModel)
    }
}
