/*
 * Looks up one address for a coordinate with the platform Geocoder and passes the outcome to a
 * LocationResultHandler on the main thread. The geocoder is created once and kept on the view
 * model for later lookups. When no address is found, fallbackLookup is called, and any exception
 * calls handleError.
 */
package app.location

import android.app.Application
import android.location.Geocoder
import app.callback.LocationResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class LocationLookupCoroutine(
        val viewModel: LocationViewModel,
        val latitude: Double,
        val longitude: Double,
        val onLocationFound: LocationResultHandler
) {
    suspend fun run() {
        try {
            if (viewModel.geocoder == null) {
                viewModel.geocoder = Geocoder(viewModel.getApplication<Application>(), Locale.getDefault())
            }

            // Without a geocoding backend, the method returns without calling the handler, so it
            // receives no result at all.
            if (!Geocoder.isPresent()) {
                return
            }

            val geocoder = viewModel.geocoder!!
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)

            if (addresses.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    onLocationFound.fallbackLookup(viewModel)
                }
            } else {
                val address = addresses[0]
                withContext(Dispatchers.Main) {
                    onLocationFound.setAddress(viewModel, address)
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                onLocationFound.handleError(viewModel)
            }
        }
    }
}
