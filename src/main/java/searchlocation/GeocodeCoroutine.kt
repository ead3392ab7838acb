/*
 * Looks up at most ten addresses matching a place name. Before API 33 it calls the geocoder's
 * blocking method directly. From API 33 on it uses the listener-based call inside a cancellable
 * coroutine.
 */
package searchlocation

import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.locationsearch.GeocodeResumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class GeocodeCoroutine(
    private val geocoder: Geocoder,
    private val locationName: String,
) : suspend (CoroutineScope) -> List<Address> {
    override suspend fun invoke(scope: CoroutineScope): List<Address> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            val fromLocationName = geocoder.getFromLocationName(locationName, 10)
            // The older call can return null, and that case becomes an empty list.
            return fromLocationName ?: emptyList()
        }
        // Listener-based lookup on API 33+
        return suspendCancellableCoroutine { continuation ->
            try {
                geocoder.getFromLocationName(locationName, 10, GeocodeResumer(continuation, 1))
                continuation.invokeOnCancellation { }
            } catch (e: Exception) {
                // A continuation may be resumed only once, so the failure is passed on only while
                // it is still active.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.failure(e))
                }
            }
        }
    }
}
