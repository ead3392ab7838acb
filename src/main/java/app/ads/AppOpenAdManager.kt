/*
 * Keeps at most one app-open ad ready and tracks the foreground activity through lifecycle
 * callbacks, which it registers on itself at construction. loadAd requests an ad only while an
 * activity is known, the click counter is under the remote limit and no fresh ad is held.
 * OpenAdLoadCallback then stores the ad and its load time back here, and AdEventListener sets
 * isShowingAd and dismisses alertDialog.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import config.RemoteConfig

class AppOpenAdManager(val application: Application) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    var appOpenAd: AppOpenAd? = null
    var loadCallback: OpenAdLoadCallback? = null
    var currentActivity: Activity? = null
    /**
     * Must be assigned before an app-open ad closes or fails to show, because AdEventListener
     * reads isShowing on it at that point.
     */
    lateinit var alertDialog: Dialog
    var loadTime: Long = 0
    var isShowingAd = false

    companion object {
        val TAG: String? = AppOpenAdManager::class.simpleName
    }

    init {
        // The lifecycle callbacks below only run once registered.
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Request an ad. */
    fun loadAd() {
        if (currentActivity != null) {
            // With a stored count of 5 and a remote limit of 5, the check 5 >= 5 stops the
            // request.
            if (AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int
                >= RemoteConfig.getInstance()
                    .getLong(AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT)
            ) {
                return
            }
            // 4 * 3600 * 1000 is 14,400,000 ms, four hours. An ad loaded 3 hours ago blocks a new
            // request; one loaded 5 hours ago lets it through.
            if (appOpenAd != null && System.currentTimeMillis() - loadTime < 4 * 3600 * 1000) {
                return
            }

            loadCallback = OpenAdLoadCallback(this)

            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                application.applicationContext, application.getString(R.string.open_ads_id),
                request, loadCallback as AppOpenAd.AppOpenAdLoadCallback
            )
        }
    }

    /** Implementation of ActivityLifecycleCallback. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the current activity clears currentActivity. loadAd then stays idle until the next
        // start or resume.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
}
