// Stand-in for com.google.android.gms.location.LocationSettingsResponse of Google Play services' fused
// location provider (play-services-location, whose runtime these machines lack): the answer that the device's
// location settings satisfy the request.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
