/*
 * Handles the dismissal of a webcam dialog opened from the place search list. It hides the results
 * list, then runs SatelliteAction kind 4 through ActivityHelper with the activity.
 */
package app.locationsearch

import app.ui.binding.SatelliteBinding
import app.ui.setGone
import app.util.ActivityHelper
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Webcam dialog dismiss from the place search list. */
class SatelliteUiCallback2(
    private val binding: SatelliteBinding,
    private val activity: SatelliteActivity,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        arg as LiveWebcam
        binding.rvPlaces.setGone()
        ActivityHelper.runOnActivity(activity, SatelliteAction(activity, 4)::run)
    }
}
