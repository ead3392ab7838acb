/*
 * Resumes a suspended geocoding call from the Geocoder listener callbacks. Both success and error
 * become a normal result, so the caller never gets an exception through this path.
 */
package app.locationsearch

import android.location.Address
import android.location.Geocoder
import android.util.Log
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class GeocodeResumer(
    private val continuation: CancellableContinuation<List<Address>>,
    private val kind: Int,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        when (kind) {
            0 -> {
                // The isActive check keeps a cancelled or already resumed continuation from being
                // resumed a second time.
                if (continuation.isActive) continuation.resume(addresses)
            }
            else -> {
                if (continuation.isActive) continuation.resume(addresses)
            }
        }
    }

    override fun onError(errorMessage: String?) {
        when (kind) {
            0 -> {
                if (continuation.isActive) {
                    Log.e("SearchLocationVM", "Geocoder error: $errorMessage")
                    // An error resumes with an empty list, so callers treat it the same as finding
                    // no matches.
                    continuation.resume(emptyList())
                }
            }
            else -> {
                if (continuation.isActive) {
                    Log.e("SearchLocationVM", "Geocoder error: $errorMessage")
                    continuation.resume(emptyList())
                }
            }
        }
    }
}
