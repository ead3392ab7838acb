/*
 * Turns taps on the satellite page into actions picked by a mode number fixed at construction.
 * Modes 0, 1 and 4 to 6 drive the map page through evaluateJavascript, with results handled by
 * JsResultCallback and SatelliteUiCallback or by a ViewVisibilityTask run after the script
 * finishes. Modes 2 and 3 start the location and voice flows, and mode 7 opens the purchase
 * screen. All other values switch the home destination.
 */
package app.locationsearch

import android.content.Intent
import android.view.View
import android.speech.RecognizerIntent
import app.home.HomeDestination
import app.ui.PermissionHelper
import app.ui.binding.SatelliteBinding
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class SatelliteClickListener(
    private val activity: SatelliteActivity,
    private val mode: Int
) : View.OnClickListener {

    /**
     * The binding argument is dropped; every branch reads activity.binding when the tap happens.
     */
    constructor(activity: SatelliteActivity, binding: SatelliteBinding, mode: Int) : this(activity, mode)

    override fun onClick(view: View?) {
        val a = activity
        when (mode) {
            0 -> {
                a.stopEarthSpin2()
                val b = a.binding as SatelliteBinding
                b.groupLoadingMap.setVisible()
                b.tvShowLive.setGone()
                // The visibility task runs inside the script's completion callback, so it only
                // runs after addLiveMarkers has been evaluated; removeLiveMarkers in mode 1 has
                // the same ordering.
                b.webView.evaluateJavascript("addLiveMarkers();") { ViewVisibilityTask(b, 1).run() }
            }
            1 -> {
                a.stopEarthSpin2()
                val b = a.binding as SatelliteBinding
                b.groupLoadingMap.setVisible()
                b.tvHideLive.setGone()
                b.webView.evaluateJavascript("removeLiveMarkers();") { ViewVisibilityTask(b, 0).run() }
            }
            // My location: permission, location service, one fix, then the marker and camera
            // (LocationCallback2 0 -> 1 -> 2).
            2 -> {
                PermissionHelper.showLocationPermissionDialog(
                    a, !PermissionHelper.hasLocationPermission(a), LocationCallback2(a, true, 0)
                )
            }
            // Voice search; the recognised text lands in the search box (CallbackDispatcher 15).
            3 -> {
                a.voiceLauncher.launch(
                    Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                )
            }
            4 -> {
                // The flag is flipped before the test, so it holds the new state. Turning spin on
                // asks the page for its state, and turning it off stops the spin directly.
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
            // Modes 5 and 6 send the same script and differ only in the SatelliteUiCallback mode
            // (2 or 4) that receives the range through JsResultCallback mode 1.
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
                // The extra records that the purchase screen was opened from the top bar.
                a.startActivity(Intent(a, PurchaseActivity::class.java).putExtra("StartPurchaseFrom", "HomeTopBar"))
            }
            8 -> {
                a.openDestination(HomeDestination.SPEEDOMETER)
            }
            9 -> {
                a.openDestination(HomeDestination.MAP)
            }
            else -> {
                // Any mode outside 0 to 9, negatives included, opens history.
                a.openDestination(HomeDestination.HISTORY)
            }
        }
    }
}
