package app.platform

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Window
import android.view.WindowManager
import app.ads.AppPreferences

/**
 * App-wide guards: whether the home screen is up, whether ads may be shown, and whether the device
 * is online.
 */
object ButtonGuard {
    /**
     * True while the home screen lives (SpeedometerActivity sets it on resume and clears it on
     * destroy); the launcher then only hands a redirect on to it.
     */
    @JvmField
    var clickable = false

    /** Cleared by a dialog button that runs its action after a delay, so that no other click runs meanwhile. */
    @JvmField
    var clickEnabled = true

    /**
     * Ads are shown only to users who have not bought premium and while ads are enabled. Reads
     * preferences only, so it may run while an activity is still being constructed.
     */
    @JvmStatic
    fun canShowAds(context: Context?): Boolean {
        return context != null && !AppPreferences.isPremium() && AppPreferences.getData(true, "is_enable_ads")
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Lets the window draw its own status bar background, so a status bar colour set next shows. */
    @JvmStatic
    fun setupWindow(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
