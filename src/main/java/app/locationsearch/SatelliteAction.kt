package app.locationsearch

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.ui.binding.SatelliteBinding
import app.ui.gone
import app.ui.hideKeyboard
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/**
 * Mode 0 hides the keyboard. Any other mode asks the page whether the earth is spinning and then
 * hides the loading overlay.
 */
class SatelliteAction(
    private val activity: SatelliteActivity,
    private val binding: SatelliteBinding,
    private val mode: Int
) : Runnable {
    override fun run() {
        val a = activity
        val b = binding
        when (mode) {
            0 -> {
                a.currentFocus?.let {
                    ContextCompat.getSystemService(a, InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 0)
                }
                b.edtSearch.hideKeyboard(a)
            }
            else -> {
                // The WebView must not be touched once the activity is finishing or destroyed.
                if (!a.isDestroyed && !a.isFinishing) {
                    (a.binding as SatelliteBinding).webView.evaluateJavascript(
                        "isEarthSpinning();",
                        JsResultCallback(0, SatelliteUiCallback(a, 0))
                    )
                    b.groupLoadingMap.gone()
                }
            }
        }
    }
}
