package app.locationsearch

import app.helper.ActivityHelper
import app.ui.ViewUtils
import app.ui.binding.ActivityMap3dBinding
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Webcam dialog dismiss from the place search list. */
class SatelliteUiCallback2(
    private val binding: ActivityMap3dBinding,
    private val activity: SatelliteActivity,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // A non-webcam argument throws here, before the list is hidden.
        arg as LiveWebcam
        ViewUtils.hide(binding.rvPlaces)
        ActivityHelper.runAction(activity, SatelliteAction(activity, 4))
    }
}
