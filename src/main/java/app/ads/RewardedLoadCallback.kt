package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

// kind selects which owner (target) receives the load result.
class RewardedLoadCallback(
    val target: Any,
    val kind: Int,
) : RewardedAdLoadCallback() {
    /**
     * Kind 0 stores the ad on RewardedAdManager. Other kinds feed RewardedAdLoader (kind 1) or
     * RewardedBidLoader in one order: listener, full-screen callback, holder, then loadListener.
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        when (kind) {
            0 -> {
                Log.d(RewardedAdManager.logTag, "Ad was loaded.")
                Log.e(RewardedAdManager.logTag, "onAdLoaded: ")
                (target as RewardedAdManager).rewardedAd = rewardedAd
                // Paid events from this ad go to AdCallbackHub.onPaidEvent.
                rewardedAd.setOnPaidEventListener(AdCallbackHub(1))
            }

            /* Mediation adapter internals (RewardedAdLoader, RewardedBidLoader), not part of this app's build:
            1 -> {
                super.onAdLoaded(rewardedAd)
                val manager = target as RewardedAdLoader
                // listener.onAdLoaded runs before holder.ad is set, so that listener cannot read
                // the new ad from holder yet.
                manager.listener.onAdLoaded()
                rewardedAd.setFullScreenContentCallback(manager.fullScreenCallback)
                manager.holder.ad = rewardedAd
                manager.loadListener?.onAdLoaded()
            }

            else -> {
                super.onAdLoaded(rewardedAd)
                val manager = target as RewardedBidLoader
                manager.listener.onAdLoaded()
                rewardedAd.setFullScreenContentCallback(manager.fullScreenCallback)
                manager.holder.ad = rewardedAd
                manager.loadListener?.onAdLoaded()
            }
            */
        }
    }

    /**
     * Kind 0 clears any earlier ad so it is not kept after a failed load. Other kinds forward the
     * error code and message.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                Log.d(RewardedAdManager.logTag, adError.toString())
                Log.e(RewardedAdManager.logTag, "onAdFailedToLoad: ")
                (target as RewardedAdManager).rewardedAd = null
            }

            /* Mediation adapter internals (RewardedAdLoader, RewardedBidLoader), not part of this app's build:
            1 -> {
                super.onAdFailedToLoad(adError)
                (target as RewardedAdLoader).listener.onAdFailedToLoad(adError.code, adError.toString())
            }

            else -> {
                super.onAdFailedToLoad(adError)
                (target as RewardedBidLoader).listener.onAdFailedToLoad(adError.code, adError.toString())
            }
            */
        }
    }
}
