// Stand-in for the Adjust SDK's Adjust entry point (adjust-android is not served here, and no
// attribution server can be reached): each call is logged and nothing is sent.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    static final String TAG = "Adjust";
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "initSdk: " + adjustConfig);
    }

    public static void onResume() {
        Log.d(TAG, "onResume" + (config == null ? " before initSdk" : ""));
    }

    public static void onPause() {
        Log.d(TAG, "onPause" + (config == null ? " before initSdk" : ""));
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent: " + event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue: " + adRevenue);
    }
}
