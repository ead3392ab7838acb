package app.startup

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.ads.AdManager
import app.ads.AppOpenAdManager
import app.ads.InterstitialManager
import app.ads.SplashInterLoadCallback
import app.dispatch2.DispatchRunnable
import app.platform.ButtonGuard
import app.tasks.AdCloseListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.AppViewModel
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import config.RemoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Drives the splash: consent, then the ads SDK, then the splash interstitial, then the next
 * screen (DispatchRunnable kind 19 picks language, intro, permission or home).
 */
class StartupViewModel(application: Application) : AppViewModel(application) {

    companion object {
        private const val TAG = "StartupViewModel"

        /** The splash waits for its ad at most as long as its progress bar runs. */
        private const val SPLASH_AD_TIMEOUT = 5000L
    }

    /** Whether the last remote-config fetch succeeded; the defaults answer otherwise. */
    var remoteConfigFetched = false
    private var routed = false

    fun onRemoteConfigFetched(success: Boolean) {
        remoteConfigFetched = success
        Log.d(TAG, "remote config fetched: $success")
    }

    /**
     * Updates the consent status and shows the consent form when one is required; onDone runs on
     * the main thread once, whatever the outcome.
     */
    fun loadConsent(activity: Activity, onDone: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            val params = ConsentRequestParameters.Builder().build()
            consentInformation.requestConsentInfoUpdate(activity, params, {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    formError?.let { Log.w(TAG, "consent form: ${it.message}") }
                    onDone()
                }
            }, { requestError ->
                Log.w(TAG, "consent update: ${requestError.message}")
                onDone()
            })
        }
    }

    /**
     * Starts the ads SDK when consent allows ads and creates the app-open ad manager that
     * MyApplication shows on returns to the foreground, then runs onDone.
     */
    fun startInitApplication(activity: Activity, onDone: () -> Unit) {
        val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
        if (consentInformation.canRequestAds()) {
            MobileAds.initialize(activity) {
                AdManager.instance.appOpenAdManager = AppOpenAdManager(activity.application).also {
                    it.currentActivity = activity
                    it.loadAd()
                }
                onDone()
            }
        } else {
            onDone()
        }
    }

    /**
     * Shows the splash interstitial unless the user is premium or ads are off, then opens the
     * next screen once: when the ad closes or fails, or when the splash timeout passes first
     * (isAdsShown turns true then).
     */
    fun loadFullscreenAdsOpen(activity: LauncherActivity, isPremium: Boolean, isAdsShown: () -> Boolean) {
        val openNext = AdCloseListener { openNextScreen(activity) }
        if (isPremium || !ButtonGuard.canShowAds(activity) ||
            !RemoteConfig.getInstance().getBoolean("is_show_inter_splash")
        ) {
            openNext.onAdClosed()
            return
        }
        activity.launchAfterDelay(SPLASH_AD_TIMEOUT)
        InterstitialAd.load(
            activity,
            activity.getString(R.string.Interstitial_splash),
            AdRequest.Builder().build(),
            SplashInterLoadCallback(InterstitialManager.instance, activity, openNext)
        )
        viewModelScope.launch {
            while (!routed && !isAdsShown()) delay(100)
            openNextScreen(activity)
        }
    }

    private fun openNextScreen(activity: LauncherActivity) {
        if (routed || activity.isFinishing) return
        routed = true
        DispatchRunnable(activity, 19).run()
    }
}
