// Stand-in for Google Mobile Ads' AppOpenAd (play-services-ads is not served here): each load
// serves one plain placeholder ad after a main-looper post; showing it reports it shown, then
// dismissed when it is closed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.PlaceholderAds;

public class AppOpenAd extends PlaceholderAds.FullScreenAd {
    protected AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        LoadAdError error = PlaceholderAds.checkRequest(context, adUnitId);
        PlaceholderAds.post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
