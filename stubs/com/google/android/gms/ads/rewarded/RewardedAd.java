// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not served here): each load
// serves one plain placeholder ad after a main-looper post; showing it reports it shown, grants
// its reward when the user closes it, then reports it dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderAds;

public class RewardedAd extends PlaceholderAds.FullScreenAd {
    protected RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        LoadAdError error = PlaceholderAds.checkRequest(context, adUnitId);
        PlaceholderAds.post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public RewardItem getRewardItem() {
        return RewardItem.DEFAULT_REWARD;
    }

    public void show(Activity activity, OnUserEarnedRewardListener userEarnedRewardListener) {
        show(activity, () -> {
            if (userEarnedRewardListener != null) userEarnedRewardListener.onUserEarnedReward(getRewardItem());
        });
    }
}
