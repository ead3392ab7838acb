// Stand-in for com.google.android.gms.location.LocationCallback of Google Play services' fused location
// provider (play-services-location, whose runtime these machines lack): receives location updates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
