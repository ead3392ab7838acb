// Stand-in for com.google.android.gms.location.LocationServices of Google Play services' fused location
// provider (play-services-location, whose runtime these machines lack): hands out the clients.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
