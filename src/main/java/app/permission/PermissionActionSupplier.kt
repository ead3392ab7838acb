/*
 * Maps an integer kind to an action on a SettingPermissionActivity: kind 0 returns its
 * LocationManager system service, and any other kind finishes the activity.
 */
package app.permission

import com.valledex.speedmeter.ui.component.managerpermission.SettingPermissionActivity

import android.content.Context
import android.location.LocationManager

class PermissionActionSupplier(
    private val activity: SettingPermissionActivity,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        val activity = activity
        return when (kind) {
            0 -> {
                activity.getSystemService(Context.LOCATION_SERVICE) as
                    LocationManager
            }
            else -> {
                // finish() returns Unit, so Unit is what invoke yields for these kinds.
                activity.finish()
            }
        }
    }
}
