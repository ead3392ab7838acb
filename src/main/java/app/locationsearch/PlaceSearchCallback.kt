package app.locationsearch

import app.platform.UiHelper
import app.ui.ViewUtils
import app.ui.binding.ActivityMap3dBinding
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Click on a search row: a searched place or a live webcam. */
class PlaceSearchCallback(
    private val activity: SatelliteActivity,
    private val binding: ActivityMap3dBinding,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Any other argument, including null, is ignored.
        when (arg) {
            is SearchedPlaces -> activity.showLocation(arg.lat, arg.lon)
            is LiveWebcam -> UiHelper.showWebcamDialog(
                activity = activity,
                webcam = arg,
                onDismissCallback = SatelliteUiCallback2(binding, activity),
            )
        }
    }
}

/** Shows a live toggle and hides the map loading group. */
class ViewVisibilityTask(
    private val binding: ActivityMap3dBinding,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Kind 0 shows tvShowLive and any other kind shows tvHideLive. Both hide the map loading
        // group.
        when (kind) {
            0 -> {
                ViewUtils.show(binding.tvShowLive)
                ViewUtils.hide(binding.groupLoadingMap)
            }
            else -> {
                ViewUtils.show(binding.tvHideLive)
                ViewUtils.hide(binding.groupLoadingMap)
            }
        }
    }
}
