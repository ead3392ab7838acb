package app.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One listener serves three ad kinds. adType is fixed by the constructor (0 app-open manager, 1
 * rewarded manager, 2 mediation adapter) and decides how context and adObject are cast in every
 * callback.
 */
class AdEventListener : FullScreenContentCallback {
    private var adType = 0
    private var adObject: Any? = null
    private var context: Any? = null

    constructor(appOpenAdManager: AppOpenAdManager, currentActivity: Activity) {
        this.adType = 0
        this.context = appOpenAdManager
        this.adObject = currentActivity
    }

    constructor(fragmentActivity: Activity, adManager: RewardedAdManager) {
        this.adType = 1
        this.context = adManager
        this.adObject = fragmentActivity
    }

    /* Google Mobile Ads mediation internals (AbstractAdViewAdapter), not part of this app's build:
    constructor(abstractAdViewAdapter: AbstractAdViewAdapter, mediationInterstitialListener: MediationInterstitialListener) {
        this.adType = 2
        this.context = abstractAdViewAdapter
        this.adObject = mediationInterstitialListener
    }
    */

    /** An app-open ad that closed or failed to show: drop it, load the next one, close the loading dialog. */
    private fun closeAppOpenAd() {
        val appOpenAdManager = this.context as AppOpenAdManager
        // appOpenAd must be cleared before loadAd, which returns early while a fresh ad is
        // still held.
        appOpenAdManager.appOpenAd = null
        appOpenAdManager.isShowingAd = false
        appOpenAdManager.loadAd()
        val context = this.adObject as Activity
        // dismiss() is kept off an activity that is finishing or destroyed. alertDialog is
        // lateinit, so it must have been assigned before any app-open ad is dismissed.
        if (!context.isFinishing && !context.isDestroyed && appOpenAdManager.alertDialog.isShowing) {
            appOpenAdManager.alertDialog.dismiss()
        }
    }

    // Override the methods based on adType and adObject
    override fun onAdDismissedFullScreenContent() {
        if (this.adType == 0) {
            closeAppOpenAd()
            AdManager.lastTimeShowInterAds = System.currentTimeMillis()
        } else if (this.adType == 1) {
            Log.d(RewardedAdManager.logTag, "Ad dismissed fullscreen content.")
            val adManager = this.context as RewardedAdManager
            // The dismissed ad is dropped before the reload, so it is never offered again.
            adManager.rewardedAd = null
            val activity = this.adObject as Activity
            adManager.loadRewardedAd(activity, activity)
            val adCloseListener = adManager.closeListener
            // closeListener may be null.
            if (adCloseListener != null) {
                adCloseListener.onAdClosed()
            }
            // pending is set true in onAdShowedFullScreenContent and goes back to false only
            // here.
            adManager.pending = false
        } else {
            /* Google Mobile Ads mediation internals, not part of this app's build:
            (this.adObject as MediationInterstitialListener)
                .onAdClosed(this.context as AbstractAdViewAdapter?)
            */
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (this.adType == 0) {
            closeAppOpenAd()
        } else if (this.adType == 1) {
            Log.e(RewardedAdManager.logTag, "Ad failed to show fullscreen content.")
            val adManager = this.context as RewardedAdManager
            adManager.rewardedAd = null
        } else {
            super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    override fun onAdImpression() {
        if (this.adType == 1) {
            Log.d(RewardedAdManager.logTag, "Ad recorded an impression.")
        } else {
            super.onAdImpression()
        }
    }

    override fun onAdShowedFullScreenContent() {
        if (this.adType == 0) {
            val appOpenAdManager = this.context as AppOpenAdManager
            appOpenAdManager.isShowingAd = true
        } else if (this.adType == 1) {
            Log.d(RewardedAdManager.logTag, "Ad showed fullscreen content.")
            val adManager = this.context as RewardedAdManager
            adManager.pending = true
        } else {
            /* Google Mobile Ads mediation internals, not part of this app's build:
            (this.adObject as MediationInterstitialListener)
                .onAdOpened(this.context as AbstractAdViewAdapter?)
            */
        }
    }

    override fun onAdClicked() {
        if (this.adType == 0) {
            super.onAdClicked()
            val context = this.adObject as Activity
            // Each app-open or rewarded click adds one to the shared click counter; for example, a
            // stored 2 becomes 3. AppOpenAdManager.loadAd stops requesting once it reaches the
            // remote limit.
            AppPreferences.putData(
                AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
            )
            FirebaseAnalytics.getInstance(context).logEvent("admob_ad_click", Bundle())
        } else if (this.adType == 1) {
            Log.d(RewardedAdManager.logTag, "Ad was clicked.")
            val activity = this.adObject as Activity
            AppPreferences.putData(
                AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
            )
            FirebaseAnalytics.getInstance(activity).logEvent("admob_ad_click", Bundle())
        } else {
            super.onAdClicked()
        }
    }
}
