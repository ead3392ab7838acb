package provider

import android.app.Service
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback

/**
 * What a LocationTracker is built from: the service that owns the updates, its fused location
 * client and the service's own location callback.
 */
class LocationClient(
    val service: Service,
    val client: FusedLocationProviderClient,
    val callback: LocationCallback,
)
