package app.compass.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import app.ui.PermissionUtils
import app.ui.binding.CompassBinding
import ui.binding.ViewProvider
import app.helper.ActivityHelper

class CompassClickListener(
    val activity: CompassActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                ActivityHelper.showProvider(activity, ViewProvider(activity, 15))
                return
            }
            1 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // With no speed service, this click starts tracking. The UI is reset, then the
                // permission result goes to CompassEventHandler mode 4. With a running service,
                // the click stops the session.
                if (activity.getSpeedService() == null) {
                    activity.updateUiState(null)
                    PermissionUtils.showLocationPermissionDialog(
                        activity,
                        !activity.createViewModel().showPermissionScreenBeforeHome,
                        CompassEventHandler(activity, 4),
                    )
                } else {
                    activity.stopTrackingSession()
                }
                return
            }
            2 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // Does nothing while getSpeedService() returns null.
                activity.getSpeedService()?.toggleRecordingState()
                return
            }
            3 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                activity.getSpeedService()?.resetTrackRecord()
                return
            }
            else -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                val binding = activity.getBinding() as CompassBinding
                val flashlightButton = binding.flashlightButton
                // The button is disabled before toggling, so taps cannot toggle the torch again
                // until CompassViewUpdater mode 0 enables it 350 ms later.
                flashlightButton.isEnabled = false
                val flashlight = activity.flashlightController
                if (flashlight.flag) {
                    if (flashlight.flag) {
                        flashlight.toggleTorch()
                    }
                } else {
                    flashlight.toggleTorch()
                }
                // Selection follows the flag as read after the toggle.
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
