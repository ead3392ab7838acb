// Stand-in for Google Mobile Ads' AdLoader (play-services-ads is not served here): each load serves
// one plain placeholder native ad after a main-looper post, to the native-ad listener and then to
// the ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored, so its network extras have no effect here; each load succeeds
     * whenever checkRequest accepts the context and ad unit id.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        PlaceholderAds.post(() -> {
            loading = false;
            LoadAdError error = PlaceholderAds.checkRequest(context, adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            NativeAd.Image icon = new NativeAd.Image() {
                private final Drawable drawable = new ColorDrawable(PlaceholderAds.AD_COLOR);

                @Override
                public Drawable getDrawable() {
                    return drawable;
                }

                @Override
                public Uri getUri() {
                    return null;
                }

                @Override
                public double getScale() {
                    return 1.0;
                }
            };
            NativeAd nativeAd = new NativeAd(PlaceholderAds.HEADLINE, PlaceholderAds.BODY, PlaceholderAds.CALL_TO_ACTION, icon,
                    PlaceholderAds.ADVERTISER, adListener);
            if (nativeAdLoadedListener != null) nativeAdLoadedListener.onNativeAdLoaded(nativeAd);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are stored but never read, so they do not shape the placeholder native ad as
         * they would in the SDK.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
