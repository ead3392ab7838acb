/*
 * Turns the result of a location check into a Boolean for the callback, using
 * PermissionHelper.isLocationEnabled on the given LocationManager. Kind 0 takes a
 * LocationSettingsResponse and reports only the manager's current state. Other kinds take a
 * Boolean and report true when either it or the manager says location is on.
 */
package app.ui;

import android.location.LocationManager;

import com.google.android.gms.location.LocationSettingsResponse;

public final class LocationSettingsCallback implements kotlin.jvm.functions.Function1<Object, Object> {
   public final int kind;
   public final kotlin.jvm.functions.Function1<? super Boolean, ?> callback;
   public final LocationManager locationManager;

   public LocationSettingsCallback(kotlin.jvm.functions.Function1<? super Boolean, ?> callback, LocationManager locationManager, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.locationManager = locationManager;
   }

   @Override
   public final Object invoke(Object result) {
      switch (this.kind) {
         case 0:
            LocationSettingsResponse response = (LocationSettingsResponse) result;
            this.callback.invoke(PermissionHelper.isLocationEnabled(this.locationManager));
            return kotlin.Unit.INSTANCE;
         default:
            // Short-circuits, so the manager is queried only when the result is false.
            Boolean enabled = (Boolean) result || PermissionHelper.isLocationEnabled(this.locationManager);
            this.callback.invoke(enabled);
            return kotlin.Unit.INSTANCE;
      }
   }
}
