/*
 * Handles the result of a fine-location permission request. A grant calls the callback with true.
 * On a denial, PermissionHelper is asked, with the time since startTime, whether to request again.
 * If it says no, the location permission dialog is shown with a CameraCallback wrapping the
 * callback. Each call ends by decrementing PermissionHelper.requestDepth.
 */
package app.ui;

import androidx.activity.ComponentActivity;

import callbacks.CameraCallback;
import kotlin.jvm.functions.Function1;

public final class LocationPermissionCallback implements Function1<Object, Object> {
   public final long startTime;
   public final Function1<? super Boolean, ?> callback;
   public final ComponentActivity activity;
   public final ThemeColor store;

   public LocationPermissionCallback(long startTime, Function1<? super Boolean, ?> callback, ComponentActivity activity, ThemeColor store) {
      this.startTime = startTime;
      this.callback = callback;
      this.activity = activity;
      this.store = store;
   }

   @Override
   public final Object invoke(Object granted) {
      boolean isGranted = (Boolean) granted;
      // The elapsed time is measured when the result arrives.
      long now = System.currentTimeMillis();
      long start = this.startTime;
      Function1<? super Boolean, ?> callback = this.callback;
      if (isGranted) {
         callback.invoke(Boolean.TRUE);
      } else {
         ComponentActivity activity = this.activity;
         if (!PermissionHelper.shouldRequestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", now - start)) {
            CameraCallback onResult = new CameraCallback(3, activity, callback);
            PermissionHelper.showPermissionDialog(activity, "keyLocation", this.store, onResult);
         }
      }

      // Decremented on both the granted and the denied paths.
      PermissionHelper.requestDepth--;
      return kotlin.Unit.INSTANCE;
   }
}
