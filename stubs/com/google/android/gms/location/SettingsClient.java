// Stand-in for com.google.android.gms.location.SettingsClient of Google Play services' fused location
// provider (play-services-location, whose runtime these machines lack): checks the device's location settings
// through android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    /** LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: settings are off and can't be fixed here. */
    private static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds when the GPS provider is on; fails with an ApiException otherwise. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        return Tasks.forException(new ApiException(new Status(SETTINGS_CHANGE_UNAVAILABLE, "Location settings are not satisfied.")));
    }
}
