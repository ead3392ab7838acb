package app.geocoding

import android.location.Address
import android.location.Geocoder
import app.locationsearch.SearchLocationViewModel

/**
 * Receives a reverse-geocoding result for the satellite screen: the first address line (null when
 * there is none or the lookup failed) goes to the view model's addressLine. Both kinds do the same.
 */
class AddressResultListener(
    private val viewModel: SearchLocationViewModel,
    private val kind: Int,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        viewModel.addressLine.postValue(addresses.firstOrNull()?.getAddressLine(0))
    }

    override fun onError(errorMessage: String?) {
        viewModel.addressLine.postValue(null)
    }
}
