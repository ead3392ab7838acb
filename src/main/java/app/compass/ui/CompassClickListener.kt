/*
 * Routes taps on the compass screen by mode: mode 0 hands a ViewProvider to ActivityHelper, mode 1
 * starts or stops tracking, modes 2 and 3 forward to the track service, and any other mode toggles
 * the flashlight. When no track service is bound, mode 1 shows the location permission dialog and
 * passes its result to CompassEventHandler mode 4, which continues toward starting the speed
 * service.
 */
package app.compass.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import app.ui.PermissionHelper
import ui.binding.ViewProvider
import app.util.ActivityHelper

class CompassClickListener(
    val activity: CompassActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                ActivityHelper.runOnActivity(activity, ViewProvider(activity, 15))
                return
            }
            1 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // A null trackService means nothing is bound yet, so this tap begins the
                // permission chain; otherwise the same tap unbinds the service.
                if (activity.trackService == null) {
                    activity.updateUiState(null)
                    PermissionHelper.showLocationPermissionDialog(
                        activity,
                        !activity.createViewModel().showPermissionScreenBeforeHome,
                        CompassEventHandler(activity, 4),
                    )
                } else {
                    activity.unbindTrackService()
                }
                return
            }
            2 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // Does nothing while trackService is null.
                activity.trackService?.setRecordingState()
                return
            }
            3 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // Like mode 2, this does nothing when no track service is bound.
                activity.trackService?.resetTrackRecord()
                return
            }
            else -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                val binding = activity.binding
                val flashlightButton = binding.flashlightButton
                // The button is disabled before toggling so that taps during the 350 ms delay
                // below are ignored.
                flashlightButton.isEnabled = false
                val flashlight = activity.compassHelper
                // Whatever the value of flag, exactly one toggleTorch call is made, and the
                // button's selected state is then read back from flag.
                if (flashlight.flag) {
                    if (flashlight.flag) {
                        flashlight.toggleTorch()
                    }
                } else {
                    flashlight.toggleTorch()
                }
                flashlightButton.isSelected = flashlight.flag
                // Re-enables the button after a short delay.
                Handler(Looper.getMainLooper()).postDelayed(
                    CompassViewUpdater(binding, 0),
                    350L,
                )
                return
            }
        }
    }
}
