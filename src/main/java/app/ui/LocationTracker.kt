/*
 * Starts high-accuracy fused location updates as soon as it is constructed, but only if
 * PermissionHelper reports location permission for the service taken from the builder. Each fix
 * reaches onLocation through a LocationUpdateCallback that holds this tracker, and updates are
 * delivered on the main looper.
 */
package app.ui

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import android.util.Log
import com.valledex.speedmeter.service.TrackSpeedService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY
import provider.LocationClient

@SuppressLint("MissingPermission")
class LocationTracker (
    builder: LocationClient,
    val onLocation: (Location) -> Any?
){
    companion object {
        val TAG = LocationTracker::class.simpleName
    }

    val client: FusedLocationProviderClient
    val callback: LocationUpdateCallback

    init {
        val service = builder.service as TrackSpeedService
        client = builder.client as FusedLocationProviderClient
        callback = LocationUpdateCallback(this)
        // Asks for a fix every 1000 ms, accepts them as often as every 500 ms, and lets the
        // provider hold back a batch for at most 1000 ms.
        val request =
            LocationRequest.Builder(PRIORITY_HIGH_ACCURACY, 1000L)
                .setMinUpdateIntervalMillis(500L)
                .setMaxUpdateDelayMillis(1000L)
                .build()
        if (PermissionHelper.hasLocationPermission(service)) {
            try {
                client.requestLocationUpdates(
                    request,
                    callback,
                    Looper.getMainLooper()
                )
            } catch (e: SecurityException) {
                e.printStackTrace()
                Log.e(TAG, "startLocationUpdates: $e")
            }
        }
    }
}
