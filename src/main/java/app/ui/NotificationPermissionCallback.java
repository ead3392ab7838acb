/*
 * Handles the result of a runtime permission request in two modes, chosen by kind. For kind 0,
 * notification permission, a grant runs the action. A denial, when PermissionHelper says not to
 * ask again for the elapsed time, shows the notification dialog, and PermissionResultCallback kind
 * 1 checks that dialog's result. Any other kind does the same for fine location, requires the
 * action to be a LocationAction and shows the dialog with a CameraCallback. Both paths decrement
 * PermissionHelper.requestDepth.
 */
package app.ui;

import androidx.activity.ComponentActivity;

import callbacks.CameraCallback;
import app.track.LocationAction;

public final class NotificationPermissionCallback implements kotlin.jvm.functions.Function1<Object, Object> {
   public final int kind;
   public final long startTime;
   public final kotlin.jvm.functions.Function0<?> action;
   public final ComponentActivity activity;

   public NotificationPermissionCallback(long startTime, kotlin.jvm.functions.Function0<?> action, ComponentActivity activity, int kind) {
      this.kind = kind;
      this.startTime = startTime;
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object granted) {
      int currentKind = this.kind;
      boolean isGranted = (Boolean) granted;
      switch (currentKind) {
         case 0:
            // Elapsed time is measured from startTime to the moment the result arrives.
            long notificationElapsed = System.currentTimeMillis() - this.startTime;
            if (isGranted) {
               this.action.invoke();
            } else {
               ComponentActivity notificationActivity = this.activity;
               if (!PermissionHelper.shouldRequestPermission(notificationActivity, "android.permission.POST_NOTIFICATIONS", notificationElapsed)) {
                  // Kind 1 runs the action later only if notifications have been enabled by then.
                  PermissionResultCallback onResult = new PermissionResultCallback(notificationActivity, this.action, 1);
                  PermissionHelper.showPermissionDialog(notificationActivity, "keyNotification", null, onResult);
               }
            }

            // Decremented whether or not the permission was granted.
            PermissionHelper.requestDepth--;
            return kotlin.Unit.INSTANCE;
         default:
            long locationElapsed = System.currentTimeMillis() - this.startTime;
            // Any other Function0 fails this cast with ClassCastException before the grant is
            // checked.
            LocationAction locationAction = (LocationAction) this.action;
            if (isGranted) {
               locationAction.invoke();
            } else {
               ComponentActivity locationActivity = this.activity;
               if (!PermissionHelper.shouldRequestPermission(locationActivity, "android.permission.ACCESS_FINE_LOCATION", locationElapsed)) {
                  CameraCallback onLocationResult = new CameraCallback(2, locationActivity, locationAction);
                  PermissionHelper.showPermissionDialog(locationActivity, "keyWriteExternal", null, onLocationResult);
               }
            }

            PermissionHelper.requestDepth--;
            return kotlin.Unit.INSTANCE;
      }
   }
}
