/*
 * Receives launcher results and reports them through PermissionHelper's shared pendingCallback,
 * and for type 0 also permissionCallback, so pendingKey and pendingCallback must be set before the
 * launch. Type 0 handles an ActivityResult from a settings screen, type 1 a map of permission
 * grants, and other types a plain ActivityResult. In types 0 and 1 a result also counts as success
 * when a fresh check of the permission named by pendingKey passes, so a grant made in system
 * settings is reported even if the screen returns without RESULT_OK.
 */
package app.ui

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.PermissionHelper.areNotificationsEnabled
import app.ui.PermissionHelper.hasLocationPermission
import app.ui.PermissionHelper.hasStoragePermission
import app.ui.PermissionHelper.isIgnoringBatteryOptimizations
import app.ui.PermissionHelper.pendingCallback
import app.ui.PermissionHelper.pendingKey
import app.ui.PermissionHelper.permissionCallback
import app.ui.PermissionHelper.registerForPermissionResult
import app.ui.PermissionHelper.registerLocationLauncher
import app.ui.PermissionHelper.registerNotificationLauncher
import app.ui.PermissionHelper.requestKey

// Result callback shared by the permission and settings launchers; [type] selects the result kind.
class PermissionResultHandler(val activity: ComponentActivity, val type: Int) :
    ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (type) {
            0 -> {
                val activityResult = result as ActivityResult
                // Any key other than the three named ones falls back to the battery optimisation
                // check.
                val isPermissionGranted = when (pendingKey) {
                    "keyLocation" -> hasLocationPermission(activity)
                    "keyWriteExternal" -> hasStoragePermission(activity)
                    "keyNotification" -> areNotificationsEnabled(activity)
                    else -> isIgnoringBatteryOptimizations(activity)
                }
                // requestKey picks the second check used for permissionCallback: location for
                // "keyLocation", notifications otherwise.
                val isExtraGranted =
                    if (requestKey == "keyLocation") hasLocationPermission(activity)
                    else areNotificationsEnabled(activity)
                val resultCode = activityResult.resultCode
                pendingCallback.invoke(resultCode == Activity.RESULT_OK || isPermissionGranted)
                permissionCallback.invoke(resultCode == Activity.RESULT_OK || isExtraGranted)
                registerLocationLauncher(activity).unregister()
            }
            1 -> {
                val permissions = result as Map<*, *>
                // An empty map counts as not granted, since all() alone is true for no entries; a
                // map of one true and one false also gives false.
                val granted =
                    permissions.values.isNotEmpty() && permissions.values.all {
                        it as Boolean
                    }
                val isPermissionGranted = when (pendingKey) {
                    "keyLocation" -> hasLocationPermission(activity)
                    "keyWriteExternal" -> hasStoragePermission(activity)
                    "keyNotification" -> areNotificationsEnabled(activity)
                    else -> isIgnoringBatteryOptimizations(activity)
                }
                pendingCallback.invoke(granted || isPermissionGranted)
                val registerNotificationLauncher = registerNotificationLauncher(activity)
                registerNotificationLauncher.unregister()
            }
            else -> {
                // Only RESULT_OK counts here; no permission is checked again.
                val activityResult = result as ActivityResult
                pendingCallback.invoke(activityResult.resultCode == Activity.RESULT_OK)
                registerForPermissionResult(
                    activity,
                    ActivityResultContracts.StartActivityForResult(),
                    PermissionResultHandler(activity, 2)
                ).unregister()
            }
        }
    }
}
