/*
 * Reacts to the full-screen lifecycle of an interstitial on behalf of InterstitialManager. kind
 * selects the behaviour: 0 serves the home slot and 1 the general slot, both using context as an
 * Activity, while 2 comes from the listener constructor and reports only to its own
 * AdCloseListener. A show sets the manager's pendingShow. A dismiss clears pendingShow and stamps
 * lastShowTime, and for kinds 0 and 1 also empties the slot, notifies the manager's close listener
 * and preloads the next ad. Every click raises the stored click count that the banner and splash
 * loaders compare with the remote limit.
 */
package app.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.tasks.AdCloseListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.FirebaseAnalytics

class InterFullScreenCallback : FullScreenContentCallback {
    private val kind: Int
    /**
     * Holds an Activity for kinds 0 and 1 and an AdCloseListener for kind 2; each branch casts it
     * to the type its kind was built with.
     */
    private val context: Any
    private val manager: InterstitialManager
    private val activity: Activity

    /**
     * Used for both slots; without an explicit kind it serves the general slot (1).
     */
    constructor(manager: InterstitialManager, activity: Activity, context: Activity, kind: Int = 1) {
        this.kind = kind
        this.manager = manager
        this.activity = activity
        this.context = context
    }

    constructor(listener: AdCloseListener, manager: InterstitialManager, activity: Activity) {
        kind = 2
        this.context = listener
        this.manager = manager
        this.activity = activity
    }

    /**
     * All kinds do the same work here: add one to the stored click count and log admob_ad_click,
     * so a stored 2 becomes 3. Only the Activity given to FirebaseAnalytics differs: context for
     * kinds 0 and 1, activity for kind 2.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> {
                super.onAdClicked()
                val acty = context as Activity
                val clicksLimit =
                    (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
                AppPreferences.putData(clicksLimit + 1, "number_click_ads_to_limit")
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(acty)
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("admob_ad_click", bundle)
            }
            1 -> {
                super.onAdClicked()
                val acty = context as Activity
                val clicksLimit =
                    (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
                AppPreferences.putData(clicksLimit + 1, "number_click_ads_to_limit")
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(acty)
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("admob_ad_click", bundle)
            }
            else -> {
                super.onAdClicked()
                val clicksLimit =
                    (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
                AppPreferences.putData(clicksLimit + 1, "number_click_ads_to_limit")
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val bundle = Bundle()
                mFirebaseAnalytics.logEvent("admob_ad_click", bundle)
            }
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, "Inter1 dismissed fullscreen content.")

                // Set the ad reference to null so you don't show the ad a second time.
                manager.interstitialHomeAd = null
                // The slot is already empty when the close listener runs, so anything it triggers
                // sees no home ad left to show.
                manager.adCloseListener?.onAdClosed()
                // Preload the next ad
                manager.loadInterAdHome(activity, context as Activity)
                // pendingShow stays true from onAdShowedFullScreenContent until here, and
                // lastShowTime records the dismissal in epoch milliseconds.
                manager.pendingShow = false
                manager.lastShowTime = System.currentTimeMillis()
                Log.e(InterstitialManager.TAG, "setLastTimeInter: ")
            }
            1 -> {
                Log.d(InterstitialManager.TAG, "Ad dismissed fullscreen content.")

                // Set the ad reference to null so you don't show the ad a second time.
                manager.interstitialAd = null
                manager.adCloseListener?.onAdClosed()
                // Preload the next ad
                manager.loadInterAd(activity, context as Activity)
                manager.pendingShow = false
                manager.lastShowTime = System.currentTimeMillis()
                Log.e(InterstitialManager.TAG, "setLastTimeInter: ")
            }
            else -> {
                Log.d(InterstitialManager.TAG, "Ad dismissed fullscreen content.")
                (context as AdCloseListener).onAdClosed()
                manager.pendingShow = false
                manager.lastShowTime = System.currentTimeMillis()
                Log.e(InterstitialManager.TAG, "setLastTimeInter: ")
            }
        }
    }

    /**
     * A failed show empties the slot, calls the close listener and preloads the next ad, but
     * leaves pendingShow and lastShowTime as they were. Kind 2 logs and calls its listener.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            0 -> {
                Log.e(InterstitialManager.TAG, "Inter1 failed to show fullscreen content.")
                // Set the ad reference to null so you don't show the ad a second time.
                manager.interstitialHomeAd = null
                manager.adCloseListener?.onAdClosed()
                // Preload the next ad
                manager.loadInterAdHome(activity, context as Activity)
            }
            1 -> {
                Log.e(InterstitialManager.TAG, "Ad failed to show fullscreen content.")

                // Set the ad reference to null so you don't show the ad a second time.
                manager.interstitialAd = null
                manager.adCloseListener?.onAdClosed()
                // Preload the next ad
                manager.loadInterAd(activity, context as Activity)
            }
            else -> {
                Log.e(InterstitialManager.TAG, "Ad failed to show fullscreen content.")
                (context as AdCloseListener).onAdClosed()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, "Inter1 showed fullscreen content.")
                // Kinds 0 and 1 mark a show in progress. Kind 2 leaves pendingShow untouched,
                // though its dismiss still sets it to false.
                manager.pendingShow = true
            }
            1 -> {
                Log.d(InterstitialManager.TAG, "Ad showed fullscreen content.")
                manager.pendingShow = true
            }
            else -> Log.d(InterstitialManager.TAG, "Ad showed fullscreen content.")
        }
    }
}
