/*
 * Loads the splash interstitial with one retry and shows it through
 * InterstitialManager.showLoadedInterAd. The constructor's argument order picks the kind: manager
 * first gives 0, the first attempt, and listener first gives 1, the retry. A failed first attempt
 * retries only while the click count is below the remote limit and inter ads are enabled.
 * Otherwise, or when the retry fails too, the listener's onAdClosed is called.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.callbacks.SdkCallbacks
import app.tasks.AdCloseListener
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import config.RemoteConfig

class SplashInterLoadCallback : InterstitialAdLoadCallback {
    private val kind: Int
    private val listener: AdCloseListener
    private val manager: InterstitialManager
    private val activity: Activity

    constructor(listener: AdCloseListener, manager: InterstitialManager, activity: Activity) {
        kind = 1
        this.listener = listener
        this.manager = manager
        this.activity = activity
    }

    constructor(manager: InterstitialManager, activity: Activity, listener: AdCloseListener) {
        kind = 0
        this.listener = listener
        this.manager = manager
        this.activity = activity
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, adError.toString())
                val clicksLimit =
                    (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
                val clickLimitConfig =
                    RemoteConfig.instance().getLong("number_click_ads_to_limit")
                // For example, 4 clicks against a limit of 4 ends the splash ad here without a
                // retry.
                if (clicksLimit >= clickLimitConfig) {
                    listener.onAdClosed()
                    return
                }
                if (!RemoteConfig.instance().getBoolean("is_show_inter_ads")) {
                    listener.onAdClosed()
                    return
                }
                val adRequest1 = AdRequest.Builder().build()
                val idAd = activity.getString(R.string.Interstitial_splash)
                Log.e(InterstitialManager.TAG, "loadAdmobSplashIFirstFailed: ")
                // The retry is built with the listener-first constructor, so its own failure takes
                // the else branch and no further load follows; at most two loads happen.
                InterstitialAd.load(activity, idAd, adRequest1, SplashInterLoadCallback(listener, manager, activity))
            }
            else -> {
                Log.d(InterstitialManager.TAG, adError.toString())
                listener.onAdClosed()
            }
        }
    }

    /**
     * Both kinds show the ad at once and differ only in the number given to SdkCallbacks.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, "Ad was loaded.")
                interstitialAd.setOnPaidEventListener(SdkCallbacks(22))
                manager.showLoadedInterAd(activity, interstitialAd, listener)
            }
            else -> {
                Log.d(InterstitialManager.TAG, "Ad was loaded.")
                interstitialAd.setOnPaidEventListener(SdkCallbacks(23))
                manager.showLoadedInterAd(activity, interstitialAd, listener)
            }
        }
    }
}
