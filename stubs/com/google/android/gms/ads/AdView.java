// Stand-in for Google Mobile Ads' AdView (play-services-ads is not served here): a banner that, on
// each load, shows one plain placeholder view of its size after a main-looper post and tells its
// listener; a click on it is reported as an ad click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * The size can be replaced at any time in this stub, unlike the SDK, which throws
     * IllegalStateException when the size is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        PlaceholderAds.post(() -> {
            loading = false;
            // A missing size is reported through onAdFailedToLoad here, while the SDK throws
            // IllegalStateException when loadAd runs before the size and ad unit id are set.
            LoadAdError error = adSize == null
                    ? new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad size is not set", AdRequest.ERROR_DOMAIN)
                    : PlaceholderAds.checkRequest(getContext(), adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText(PlaceholderAds.HEADLINE);
            placeholder.setTextColor(Color.BLACK);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(PlaceholderAds.AD_COLOR);
            placeholder.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            });
            addView(placeholder, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()),
                    Gravity.CENTER));
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }

    /**
     * Pause and resume do nothing in this stub, because no refresh or web content runs.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
