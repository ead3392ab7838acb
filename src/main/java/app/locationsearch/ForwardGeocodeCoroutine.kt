package app.locationsearch

import android.location.Address
import android.location.Geocoder
import android.os.Build
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Looks up addresses for [query]: through the listener API on SDK 33 and above,
 * otherwise with the blocking call (at most 10 results, empty when none).
 */
internal suspend fun forwardGeocode(geocoder: Geocoder, query: String): List<Address> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        suspendCancellableCoroutine { cont ->
            try {
                geocoder.getFromLocationName(query, 10, GeocodeResumer(cont, 0))
                // Cancelling does not stop the lookup. A late result is dropped by the isActive
                // check in GeocodeResumer.
                cont.invokeOnCancellation { }
            } catch (e: Exception) {
                // An exception while starting the request fails the coroutine instead of leaving
                // it suspended.
                if (cont.isActive) cont.resumeWithException(e)
            }
        }
    } else {
        // Before SDK 33 the call blocks the calling thread, and a null result becomes an empty
        // list.
        @Suppress("DEPRECATION")
        geocoder.getFromLocationName(query, 10) ?: emptyList()
    }
