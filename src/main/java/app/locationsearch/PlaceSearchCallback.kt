/*
 * Routes a tap on a search result row by the row's type. A searched place recentres the map on its
 * coordinates, and a live webcam opens the webcam dialog. ViewVisibilityTask switches the live
 * toggle once marker data is ready.
 */
package app.locationsearch

import app.platform.UiHelper
import app.ui.binding.SatelliteBinding
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Click on a search row: a searched place or a live webcam. */
class PlaceSearchCallback(
    private val activity: SatelliteActivity,
    private val binding: SatelliteBinding,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Any other argument type is ignored.
        when (arg) {
            is SearchedPlaces -> activity.showLocation(arg.lat, arg.lon)
            is LiveWebcam -> UiHelper.showWebcamDialog(activity, arg, SatelliteUiCallback2(binding, activity))
        }
    }
}

/** Shows a live toggle and hides the map loading group. */
class ViewVisibilityTask(
    private val binding: SatelliteBinding,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Kind 0 shows the show-live toggle and any other kind shows the hide-live toggle; both
        // hide the loading group.
        when (kind) {
            0 -> {
                binding.tvShowLive.setVisible()
                binding.groupLoadingMap.setGone()
            }
            else -> {
                binding.tvHideLive.setVisible()
                binding.groupLoadingMap.setGone()
            }
        }
    }
}
