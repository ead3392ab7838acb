package app.locationsearch

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import android.app.ActivityManager
import android.content.Context
import app.ui.binding.SatelliteBinding
import app.ui.hideKeyboard
import app.ui.setGone
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/**
 * Mode 0 hides the keyboard, and mode 5 leaves the app (the exit dialog). Any other mode asks the
 * page whether the earth is spinning and then hides the loading overlay.
 */
class SatelliteAction(
    private val activity: SatelliteActivity,
    private val binding: SatelliteBinding,
    private val mode: Int
) : Runnable {

    constructor(activity: SatelliteActivity, mode: Int) : this(activity, activity.binding, mode)

    override fun run() {
        val a = activity
        val b = binding
        when (mode) {
            0 -> {
                a.currentFocus?.let {
                    ContextCompat.getSystemService(a, InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 0)
                }
                hideKeyboard(b.edtSearch, a)
            }
            5 -> {
                // Finishes and removes every task of this app, as the map tab's exit does.
                (a.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).appTasks.forEach {
                    it.finishAndRemoveTask()
                }
                HomeBaseActivity.killProcessOnCloseIfNeeded()
            }
            else -> {
                // The WebView must not be touched once the activity is finishing or destroyed.
                if (!a.isDestroyed && !a.isFinishing) {
                    (a.binding as SatelliteBinding).webView.evaluateJavascript(
                        "isEarthSpinning();",
                        JsResultCallback(0, SatelliteUiCallback(a, 0))
                    )
                    b.groupLoadingMap.setGone()
                }
            }
        }
    }
}
