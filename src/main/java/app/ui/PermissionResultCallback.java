/*
 * Decides whether to run an action after a permission dialog closes. Kind 0 runs it when the
 * result is true or the activity already ignores battery optimizations, and also sets
 * PermissionHelper.ignoreBatteryOptimization. Other kinds ignore the result and run the action
 * only when notifications are enabled.
 */
package app.ui;

import androidx.activity.ComponentActivity;

public final class PermissionResultCallback implements kotlin.jvm.functions.Function1<Object, Object> {
   public final int kind;
   public final ComponentActivity activity;
   public final kotlin.jvm.functions.Function0<?> action;

   public PermissionResultCallback(ComponentActivity activity, kotlin.jvm.functions.Function0<?> action, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.action = action;
   }

   @Override
   public final Object invoke(Object result) {
      // A null result throws NullPointerException when unboxed, in either branch.
      Boolean granted = (Boolean) result;
      switch (this.kind) {
         case 0:
            if (granted || PermissionHelper.isIgnoringBatteryOptimizations(this.activity)) {
               PermissionHelper.ignoreBatteryOptimization = true;
               this.action.invoke();
            }
            break;
         default:
            granted.booleanValue();
            if (PermissionHelper.areNotificationsEnabled(this.activity)) {
               this.action.invoke();
            }
      }

      return kotlin.Unit.INSTANCE;
   }
}
