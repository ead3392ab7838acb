/*
 * Loads a rewarded ad unless the stored ad-click count has reached the remotely configured limit.
 * RewardedLoadCallback with kind 0 stores the loaded ad in rewardedAd.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import app.tasks.AdCloseListener
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import config.RemoteConfig

class RewardedAdManager {
    var rewardedAd: RewardedAd? = null
    var pending = false
    var closeListener: AdCloseListener? = null

    fun loadRewardedAd(
        context: Context,
        activity: Activity,
    ) {
        // For example, a stored count of 3 with a limit of 3 returns without loading, while a
        // count of 2 loads; a limit of 0 blocks every load.
        val timesClick: Int = (
            AppPreferences.getData(
                0,
                "number_click_ads_to_limit",
            ) as Number
        ).toInt()
        val isLimitAdClick: Int = RemoteConfig.getInstance()
            .getInt("number_click_ads_to_limit")
        if (timesClick >= isLimitAdClick) return
        val adRequest = AdRequest.Builder().build()
        val adCode = context.getString(R.string.unit_rewarded_ad)
        Log.e(logTag, "loadRewardedVideo: ")
        // On failure the callback sets rewardedAd back to null.
        RewardedAd.load(context, adCode, adRequest, RewardedLoadCallback(this, 0))
    }

    /**
     * Passes both arguments unchanged to loadRewardedAd.
     */
    fun loadAd(context: Context, activity: Activity) = loadRewardedAd(context, activity)

    companion object {
        val logTag = RewardedAdManager::class.simpleName
        val TAG = logTag

        /** The one manager whose ad the themes screen shows. */
        val instance = RewardedAdManager()
    }
}
