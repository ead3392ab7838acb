package app.locationsearch

import android.content.Intent
import android.view.View
import app.helpers.performAction
import app.home.HomeDestination
import app.ui.binding.SatelliteBinding
import app.ui.gone
import app.ui.visible
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

/**
 * One listener class serves many buttons, and mode selects the action. Any mode above 9 opens
 * history.
 */
class SatelliteClickListener(
    private val activity: SatelliteActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The binding argument is ignored. Each click reads the binding from the activity.
     */
    constructor(activity: SatelliteActivity, binding: SatelliteBinding, mode: Int) : this(activity, mode)

    override fun onClick(view: View?) {
        val a = activity
        when (mode) {
            // Modes 0 and 1 mirror each other. Both stop the spin, show the loading overlay, and
            // hide the button that was tapped before calling the page script.
            0 -> {
                a.stopEarthSpin2()
                val b = a.binding as SatelliteBinding
                b.groupLoadingMap.visible()
                b.tvShowLive.gone()
                b.webView.evaluateJavascript("addLiveMarkers();", LiveMarkersCallback(a, b, 1))
            }
            1 -> {
                a.stopEarthSpin2()
                val b = a.binding as SatelliteBinding
                b.groupLoadingMap.visible()
                b.tvHideLive.gone()
                b.webView.evaluateJavascript("removeLiveMarkers();", LiveMarkersCallback(a, b, 0))
            }
            2 -> {
                performAction(a, SatelliteTask(a, 0))
            }
            3 -> {
                performAction(a, SatelliteTask(a, 2))
            }
            4 -> {
                // Toggles the flag first. When spinning resumes, the page is queried through
                // isEarthSpinning().
                a.earthSpinning = !a.earthSpinning
                if (a.earthSpinning) {
                    (a.binding as SatelliteBinding).webView.evaluateJavascript(
                        "isEarthSpinning();",
                        JsResultCallback(0, SatelliteUiCallback(a, 0))
                    )
                } else {
                    a.stopEarthSpin2()
                }
            }
            // Modes 5 and 6 both read the map range and differ only in which callback handles it.
            5 -> {
                (a.binding as SatelliteBinding).webView.evaluateJavascript(
                    "getMapRange();",
                    JsResultCallback(1, SatelliteUiCallback(a, 2))
                )
            }
            6 -> {
                (a.binding as SatelliteBinding).webView.evaluateJavascript(
                    "getMapRange();",
                    JsResultCallback(1, SatelliteUiCallback(a, 4))
                )
            }
            7 -> {
                a.startActivity(Intent(a, PurchaseActivity::class.java))
            }
            8 -> {
                a.navigateTo(HomeDestination.SPEEDOMETER)
            }
            9 -> {
                a.navigateTo(HomeDestination.MAP)
            }
            else -> {
                a.navigateTo(HomeDestination.HISTORY)
            }
        }
    }
}
