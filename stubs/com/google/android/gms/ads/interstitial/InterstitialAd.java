// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here): each load
// serves one plain placeholder ad after a main-looper post; showing it reports it shown, then
// dismissed when it is closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.PlaceholderAds;

public class InterstitialAd extends PlaceholderAds.FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        LoadAdError error = PlaceholderAds.checkRequest(context, adUnitId);
        PlaceholderAds.post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
