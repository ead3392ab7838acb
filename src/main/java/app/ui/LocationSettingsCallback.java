package app.ui;

import android.location.LocationManager;

import com.google.android.gms.location.LocationSettingsResponse;

public final class LocationSettingsCallback implements i9.l_2 {
   public final int kind;
   public final i9.l_2 callback;
   public final LocationManager locationManager;

   public LocationSettingsCallback(i9.l_2 callback, LocationManager locationManager, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.locationManager = locationManager;
   }

   /**
    * Kind 0 ignores the settings response and reports what the location manager says now. Other
    * kinds report true if either the incoming flag or the manager says location is on.
    */
   @Override
   public final Object invoke(Object result) {
      switch (this.kind) {
         case 0:
            LocationSettingsResponse response = (LocationSettingsResponse) result;
            this.callback.invoke(PermissionHelper.isLocationEnabled(this.locationManager));
            return U8.z_2.a;
         default:
            Boolean enabled = (Boolean) result || PermissionHelper.isLocationEnabled(this.locationManager);
            this.callback.invoke(enabled);
            return U8.z_2.a;
      }
   }
}
