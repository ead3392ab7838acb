/*
 * Loads and shows AdMob interstitials through one shared manager that holds two ad slots, a
 * general one and a home one, each with its own loading flag so a second load is not started while
 * one is in flight or an ad is already held. Loading is gated by a stored click count against a
 * remote limit and a remote on/off switch, then handed to AdmobInterLoadCallback. Showing first
 * asks ButtonGuard.canShowAds; the general slot then passes through a remote rule that weighs time
 * gaps since earlier shows and a click counter, and a passing show goes through
 * AppUtils.showTimedDialog with a DeferredAction. Whenever nothing is shown, the caller's
 * AdCloseListener is called right away so its flow goes on.
 */
package app.ads

import android.app.Activity
import android.content.ContextWrapper
import android.util.Log
import app.tasks.AdCloseListener
import app.platform.ButtonGuard
import app.ui.DeferredAction
import app.util.AppUtils
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import config.RemoteConfig

class InterstitialManager {

    companion object {
        @JvmField
        val TAG: String? = InterstitialManager::class.simpleName

        /** The one manager that the splash, the home nav bar and the app-open gap share. */
        @JvmStatic
        val instance = InterstitialManager()

        @JvmStatic
        fun getDistanceTimeShowSameAds(): Long {
            // The remote value is scaled by 1000 so it can be compared with differences of
            // System.currentTimeMillis; for example 30 becomes 30000.
            return RemoteConfig.getInstance().getLong("distance_time_show_same_ads") * 1000
        }

        @JvmStatic
        fun getDistanceTimeShowOtherAds(): Long {
            // Scaled the same way, so a remote value of 60 gives a gap of 60000.
            return RemoteConfig.getInstance().getLong("distance_time_show_other_ads") * 1000
        }

        /** The home nav bar spaces its own shows by the same-ads gap, and other shows by the other-ads gap. */
        @JvmStatic
        fun navBarInterval(): Long = getDistanceTimeShowSameAds()

        @JvmStatic
        fun interInterval(): Long = getDistanceTimeShowOtherAds()
    }

    /**
     * General slot, filled through loadInterAd and shown by showInterAd and showInterstitial;
     * while it is non-null, loadInterAd starts no new request.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Home slot, filled through loadInterAdHome; while it is non-null, that method starts no new
     * request.
     */
    var interstitialHomeAd: InterstitialAd? = null
    var adState: Any? = null
    var isLoadingAd = false
    var isLoadingHomeAd = false
    /**
     * Millisecond timestamps checked against the two gaps in showInterAd; at 0 any current time
     * passes, so the first check is never blocked by time.
     */
    var lastShowTime = 0L
    var lastHomeShowTime = 0L
    var adCloseListener: AdCloseListener? = null
    var pendingShow = false
    /**
     * Raised by rules 2 and 3 on each showInterAd call that has a loaded ad; actionCount reads and
     * writes this same field.
     */
    var clickCount = 0
    var lastNavBarShowTime = 0L
    val lastInterShowTime: Long get() = lastShowTime
    var actionCount: Int
        get() = clickCount
        set(value) { clickCount = value }
    // An interstitial is on screen from its show until its dismissal.
    val isAdShowing: Boolean get() = pendingShow

    fun loadInterAd(context: ContextWrapper, activity: Activity) {
        // With a stored count of 5 and a remote limit of 5, the check below returns and no request
        // is made, as it does when the switch is off.
        val count = (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
        val maxClicks = RemoteConfig.getInstance().getLong("number_click_ads_to_limit")
        if (count >= maxClicks || RemoteConfig.getInstance().getBoolean("is_show_inter_ads") == false) return

        if (isLoadingAd) {
            Log.e(TAG, "loadAdmob: load inter request called but already in loading")
            return
        }

        if (interstitialAd != null) {
            Log.e(TAG, "loadAdmob: InterstitialAd was already loaded")
            return
        }

        val adRequest: AdRequest = AdRequest.Builder().build()
        val adUnitId = context.getString(R.string.inter_admob)
        Log.e(TAG, "loadAdmob: start loading inter")
        // Set before the asynchronous load so that a repeat call while the request runs stops at
        // the isLoadingAd check.
        this.isLoadingAd = true

        // The same callback class serves both slots, with 0 passed here and 1 in loadInterAdHome.
        InterstitialAd.load(context, adUnitId, adRequest, AdmobInterLoadCallback(this, 0))
    }

    fun loadInterAdHome(context: ContextWrapper, activity: Activity) {
        val count = (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
        val maxClicks = RemoteConfig.getInstance().getLong("number_click_ads_to_limit")
        if (count >= maxClicks || RemoteConfig.getInstance().getBoolean("is_show_inter_ads") == false) return

        if (isLoadingHomeAd) {
            Log.e(TAG, "loadAdmobHome: blocked load request because inter1 is still loading")
            return
        }

        if (interstitialHomeAd != null) {
            Log.e(TAG, "loadAdmobHome: inter1 is already loaded")
            return
        }

        val adRequest = AdRequest.Builder().build()
        val adUnitId = context.getString(R.string.inter_admob_home_resume)
        Log.e(TAG, "loadAdmobHome: start loading inter1")
        // Set before the asynchronous load so a repeat call while waiting stops at the
        // isLoadingHomeAd check.
        this.isLoadingHomeAd = true

        InterstitialAd.load(context, adUnitId, adRequest, AdmobInterLoadCallback(this, 1))
    }

    fun showInterAd(activity: Activity, listener: AdCloseListener?) {
        if (!ButtonGuard.canShowAds(activity)) {
            // When ads are blocked the caller goes on at once, and the click counter is left
            // unchanged.
            listener!!.onAdClosed()
            return
        }
        if (interstitialAd != null) {
            // The full-screen callback and the listener are attached before the rule is checked,
            // so the listener is stored even when the rule then declines to show.
            interstitialAd?.setFullScreenContentCallback(InterFullScreenCallback(this, activity, activity, 1))
            adCloseListener = listener
        }

        if (interstitialAd != null) {
            // Rule 1 checks time gaps only, rule 2 checks clicks and the gap since the home ad,
            // and rule 3 checks all of them. Any other value shows nothing and calls the
            // listener.
            val showRule = RemoteConfig.getInstance().getLong("rule_show_inter")
            // With a same-ads gap of 30000, an other-ads gap of 60000 and the last general show
            // 20000 ms ago, 20000 < 30000 blocks the show.
            if (showRule == 1L) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastShowTime < getDistanceTimeShowSameAds()
                    || currentTime - lastHomeShowTime < getDistanceTimeShowOtherAds()
                ) {
                    Log.d(TAG, "InterstitialAd limit time")
                    listener!!.onAdClosed()
                } else {
                    AppUtils.showTimedDialog(activity, DeferredAction(interstitialAd, activity, this, 2))
                }
            } else if (showRule == 2L) {
                val clickLimit = RemoteConfig.getInstance().getLong("time_click_action")
                // The counter rises before the check, so with a limit of 3 the first two calls are
                // blocked (1 and 2 are below 3) and the third reaches the time check.
                clickCount++
                val currentTime = System.currentTimeMillis()
                if (clickCount < clickLimit || currentTime - lastHomeShowTime < getDistanceTimeShowOtherAds()) {
                    Log.d(TAG, "InterstitialAd limit by click")
                    listener!!.onAdClosed()
                } else {
                    AppUtils.showTimedDialog(
                        activity,
                        DeferredAction(interstitialAd, activity, this, 2)
                    )
                }
            } else if (showRule == 3L) {
                val clickLimit = RemoteConfig.getInstance().getLong("time_click_action")
                clickCount++
                val currentTime = System.currentTimeMillis()
                // Rule 3 needs all three to pass: both gaps elapsed and the counter at or above
                // the limit.
                if (currentTime - lastShowTime < getDistanceTimeShowSameAds()
                    || currentTime - lastHomeShowTime < getDistanceTimeShowOtherAds()
                    || clickCount < clickLimit
                ) {
                    Log.d(TAG, "InterstitialAd limit time and click")
                    listener!!.onAdClosed()
                } else {
                    AppUtils.showTimedDialog(
                        activity,
                        DeferredAction(interstitialAd, activity, this, 2)
                    )
                }
            } else {
                listener?.onAdClosed()
            }
        } else {
            Log.d(TAG, "InterstitialAd null")
            // Starts a load for a later call, then lets the caller continue without an ad.
            loadInterAd(activity, activity)
            listener!!.onAdClosed()
        }
    }

    fun showLoadedInterAd(
        activity: Activity,
        ad: InterstitialAd,
        listener: app.tasks.AdCloseListener
    ) {
        if (!ButtonGuard.canShowAds(activity)) {
            listener.onAdClosed()
            return
        }
        // Here the listener goes straight into the full-screen callback instead of into
        // adCloseListener, and no rule or counter is consulted.
        ad.fullScreenContentCallback = InterFullScreenCallback(listener, this, activity)
        AppUtils.showTimedDialog(activity, DeferredAction(ad, activity, this, 2))
    }

    /**
     * Shows the loaded general interstitial from the home nav bar. The callback runs when the ad is
     * closed, or at once when ads can't be shown or none is loaded.
     */
    fun showInterstitial(activity: Activity, callback: AdCloseListener) {
        val ad = interstitialAd
        if (!ButtonGuard.canShowAds(activity) || ad == null) {
            callback.onAdClosed()
            return
        }
        adCloseListener = callback
        // Only lastNavBarShowTime is stamped here; lastShowTime and the click counter stay as they
        // are.
        lastNavBarShowTime = System.currentTimeMillis()
        ad.show(activity)
    }

    /** With no ad loaded the caller goes on at once. */
    fun onAdUnavailable(activity: Activity, callback: AdCloseListener) {
        callback.onAdClosed()
    }

    /**
     * Same gating and slot as loadInterAd.
     */
    fun loadInterstitial(context: ContextWrapper, activity: Activity) = loadInterAd(context, activity)
}
