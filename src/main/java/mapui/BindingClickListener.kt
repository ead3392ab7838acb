package mapui

import android.view.View
import app.map.CallbackRunnable
import app.map.MapActionCallback
import app.ui.PermissionHelper
import app.ui.binding.MapBinding
import app.ui.setGone
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity

/**
 * The map tab's start and live-cam guide buttons. The mode depends only on which constructor is
 * used: (activity, binding) is the start button, (binding, activity) the "try a live cam" button.
 */
class BindingClickListener private constructor(
    private val mode: Int,
    private val activity: MapActivity,
    private val binding: MapBinding
) : View.OnClickListener {

    constructor(activity: MapActivity, binding: MapBinding) : this(0, activity, binding)

    constructor(binding: MapBinding, activity: MapActivity) : this(1, activity, binding)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Without a track service the controls show the loading state and the location
                // checks run (CallbackRunnable 18, then 23 and 29 start the trip). A bound
                // service only needs binding again.
                if (activity.trackService == null) {
                    activity.showPlayState(null)
                    PermissionHelper.showLocationPermissionDialog(
                        activity,
                        !PermissionHelper.hasLocationPermission(activity),
                        CallbackRunnable(activity, 18)
                    )
                } else {
                    activity.bindTrackService()
                }
            }
            else -> {
                // The guide is shown once: it is hidden and cleared, and the live cams open.
                binding.groupLiveCam.setGone()
                activity.createViewModel().setShowLiveCamGuide(false)
                MapActionCallback(activity, 1).invoke()
            }
        }
    }
}
