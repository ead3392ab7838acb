package app.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult

// Result callback shared by the permission and settings launchers; [type] selects the result kind.
class PermissionResultHandler(val activity: ComponentActivity, val type: Int) :
    g.a_2<Any?> {

    /**
     * Types 0 and 2 expect an ActivityResult and type 1 a permission map; a result of another kind
     * throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (type) {
            0 -> {
                val activityResult = result as ActivityResult
                val isPermissionGranted = when (pendingKey) {
                    "keyLocation" -> hasLocationPermission(activity)
                    "keyWriteExternal" -> hasStoragePermission(activity)
                    "keyNotification" -> areNotificationsEnabled(activity)
                    else -> isIgnoringBatteryOptimizations2(activity)
                }
                val isExtraGranted =
                    if (pendingExtraKey == "keyLocation") hasLocationPermission(activity)
                    else areNotificationsEnabled(activity)
                val resultCode = activityResult.resultCode
                // A non-OK result code still reports granted when the live check for pendingKey
                // passes.
                pendingCallback.invoke(resultCode == Activity.RESULT_OK || isPermissionGranted)
                // The extra callback checks location only for "keyLocation"; any other extra key
                // falls back to the notification check.
                pendingExtraCallback.invoke(resultCode == Activity.RESULT_OK || isExtraGranted)
                registerSettingsLauncher(activity).b()
            }
            1 -> {
                val permissions = result as Map<*, *>
                val granted =
                    permissions.values.isNotEmpty() && permissions.values.all {
                        it as Boolean
                    }
                val isPermissionGranted = when (pendingKey) {
                    "keyLocation" -> hasLocationPermission(activity)
                    "keyWriteExternal" -> hasStoragePermission(activity)
                    "keyNotification" -> areNotificationsEnabled(activity)
                    else -> isIgnoringBatteryOptimizations2(activity)
                }
                pendingCallback.invoke(granted || isPermissionGranted)
                val registerNotificationLauncher = registerNotificationLauncher(activity)
                registerNotificationLauncher.b()
            }
            else -> {
                val activityResult = result as ActivityResult
                pendingCallback.invoke(activityResult.resultCode == Activity.RESULT_OK)
                // Registers a fresh handler of type 2 for the next result.
                registerResultLauncher(
                    activity,
                    androidx.fragment.app.Y_2(3),
                    PermissionResultHandler(activity, 2)
                ).b()
            }
        }
    }
}
