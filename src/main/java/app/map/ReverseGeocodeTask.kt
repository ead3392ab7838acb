/*
 * Reverse-geocodes the view model's current location to an accent-stripped country name and hands
 * it to the callback on the main thread. The geocoder is created on first use and kept on the view
 * model for later runs. A missing location, no geocoder service, no address or any exception all
 * deliver null instead.
 */
package app.map

import android.location.Geocoder
import app.ui.removeAccents
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReverseGeocodeTask(
    private val viewModel: MapViewModel,
    private val resultCallback: CallbackRunnable
) {
    suspend fun run() {
        try {
            // With no fix yet, the callback falls back to the last stored country.
            val location = viewModel.currentLocation.value ?: return withContext(Dispatchers.Main) { resultCallback.invoke(null) }
            if (viewModel.geocoder == null) {
                viewModel.geocoder = Geocoder(viewModel.getApplication(), Locale.getDefault())
            }
            if (!Geocoder.isPresent()) return withContext(Dispatchers.Main) { resultCallback.invoke(null) }
            // Asks for at most one address, and a null or empty result falls through to the null
            // callback below.
            viewModel.geocoder!!.getFromLocation(location.lat, location.lon, 1)?.firstOrNull()?.let { address ->
                address.adminArea?.let { removeAccents(it) }
                // A found address with no country name yields an empty string, not null.
                val countryCode = address.countryName?.let { removeAccents(it) } ?: ""

                withContext(Dispatchers.Main) {
                    resultCallback.invoke(countryCode)
                }
            } ?: withContext(Dispatchers.Main) {
                resultCallback.invoke(null)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { resultCallback.invoke(null) }
        }
    }
}
