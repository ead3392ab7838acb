package app.tasks

import android.location.LocationManager
import androidx.activity.ComponentActivity
import app.ui.PermissionHelper
import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure of the location-settings check. Kind 3 reports to the callback whether the location
 * manager says location is on now.
 */
class LocationFailureListener(
    val activity: ComponentActivity,
    val callback: (Boolean) -> Unit,
    val locationManager: LocationManager,
    val kind: Int,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        callback.invoke(PermissionHelper.isLocationEnabled(locationManager))
    }
}
