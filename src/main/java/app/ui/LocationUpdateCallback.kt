/*
 * Forwards the newest location of each batch to the owning tracker's onLocation; a result with no
 * last location is ignored.
 */
package app.ui

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(
    val owner: LocationTracker
) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        locationResult.lastLocation?.let { location: Location ->
            owner.onLocation(location)
        }
    }
}
