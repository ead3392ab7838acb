package app.ui;

import androidx.activity.ComponentActivity;

import app.callbacks.CameraCallback;

/**
 * Handles the result of the fine-location request. The start time lets checkPermissionResult see
 * how long the system prompt took.
 */
public final class LocationPermissionCallback implements i9.l_2 {
   public final long startTime;
   public final i9.l_2 callback;
   public final ComponentActivity activity;
   public final PermissionDialogConfig store;

   public LocationPermissionCallback(long startTime, i9.l_2 callback, ComponentActivity activity, PermissionDialogConfig store) {
      this.startTime = startTime;
      this.callback = callback;
      this.activity = activity;
      this.store = store;
   }

   @Override
   public final Object invoke(Object granted) {
      boolean isGranted = (Boolean) granted;
      long now = System.currentTimeMillis();
      long start = this.startTime;
      i9.l_2 callback = this.callback;
      if (isGranted) {
         callback.invoke(Boolean.TRUE);
      } else {
         ComponentActivity activity = this.activity;
         // On denial, the app's own dialog opens only when checkPermissionResult returns false.
         if (!PermissionHelper.checkPermissionResult(activity, "android.permission.ACCESS_FINE_LOCATION", now - start)) {
            CameraCallback onResult = new CameraCallback(3, activity, callback);
            PermissionHelper.showPermissionDialog(activity, "keyLocation", this.store, onResult);
         }
      }

      // requestDepth goes down on every path, granted or denied.
      PermissionHelper.requestDepth--;
      return U8.z_2.a;
   }
}
