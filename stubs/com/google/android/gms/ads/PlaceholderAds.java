// Part of the Google Mobile Ads stand-in (play-services-ads is not served here), not a Google API:
// what the stand-in's ads share. Each load serves one plain placeholder ad after a main-looper post;
// a full-screen ad shows as a plain full-screen dialog that reports itself shown, then dismissed
// when it is closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAds {
    public static final String HEADLINE = "Test ad";
    public static final String BODY = "This is a placeholder ad.";
    public static final String CALL_TO_ACTION = "Open";
    public static final String ADVERTISER = "Placeholder advertiser";
    public static final int AD_COLOR = 0xFFFFE082;

    private PlaceholderAds() {}

    /** Runs the action on the main thread after the current message, as the ads SDK answers. */
    public static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** The error a load reports when the request can't be served, or null when it can. */
    public static LoadAdError checkRequest(Object context, String adUnitId) {
        if (context == null || adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing context or ad unit id",
                    AdRequest.ERROR_DOMAIN);
        }
        return null;
    }

    /** One full-screen placeholder ad: it can be shown once. */
    public static class FullScreenAd {
        private final String adUnitId;
        private FullScreenContentCallback fullScreenContentCallback;
        private OnPaidEventListener onPaidEventListener;
        private boolean immersiveMode;
        private boolean shown;
        private Dialog dialog;

        public FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public FullScreenContentCallback getFullScreenContentCallback() {
            return fullScreenContentCallback;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.fullScreenContentCallback = callback;
        }

        public OnPaidEventListener getOnPaidEventListener() {
            return onPaidEventListener;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.onPaidEventListener = listener;
        }

        public void setImmersiveMode(boolean immersiveMode) {
            this.immersiveMode = immersiveMode;
        }

        /** The dialog that shows this ad, or null before it is shown. */
        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Shows the ad over the activity. A second show, or a show over a finishing activity, fails.
         * onClosed runs when the user closes the ad, before the dismissed callback.
         */
        public void show(Activity activity, Runnable onClosed) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed() || shown) {
                final AdError error = new AdError(shown ? 1 : 0,
                        shown ? "The ad has already been shown." : "The activity can't show an ad.", AdRequest.ERROR_DOMAIN);
                post(() -> {
                    if (fullScreenContentCallback != null) fullScreenContentCallback.onAdFailedToShowFullScreenContent(error);
                });
                return;
            }
            shown = true;
            dialog = new Dialog(activity, immersiveMode
                    ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
            FrameLayout content = new FrameLayout(activity);
            content.setBackgroundColor(AD_COLOR);
            TextView label = new TextView(activity);
            label.setText(HEADLINE);
            label.setTextColor(Color.BLACK);
            label.setTextSize(24);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(v -> {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
            });
            content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(content);
            dialog.setCancelable(true);
            dialog.setOnShowListener(d -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdImpression();
                }
            });
            dialog.setOnDismissListener(d -> {
                if (onClosed != null) onClosed.run();
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
            });
            dialog.show();
        }
    }
}
