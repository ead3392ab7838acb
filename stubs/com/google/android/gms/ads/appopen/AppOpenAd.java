// Stand-in for Google Mobile Ads' AppOpenAd (play-services-ads is not served here): each load
// serves one plain placeholder ad after a main-looper post; showing it reports it shown, then
// dismissed when it is closed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.PlaceholderAds;

public class AppOpenAd {
    private final PlaceholderAds.FullScreenAd ad;

    protected AppOpenAd(String adUnitId) {
        this.ad = new PlaceholderAds.FullScreenAd(adUnitId);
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

    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return ad.getFullScreenContentCallback();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return ad.getOnPaidEventListener();
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
    }

    public void setImmersiveMode(boolean immersiveMode) {
        ad.setImmersiveMode(immersiveMode);
    }

    public void show(Activity activity) {
        ad.show(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
