// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here): initialize
// readies the placeholder ad source and answers after a main-looper post; the request
// configuration is kept as global state.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * The context is ignored, and the listener always hears of one ready placeholder source rather
     * than the SDK's adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final AdapterStatus ready = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }

            @Override
            public String getDescription() {
                return "Placeholder ads ready";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        final Map<String, AdapterStatus> statuses = Collections.singletonMap(MobileAds.class.getName(), ready);
        PlaceholderAds.post(() -> {
            if (listener != null) listener.onInitializationComplete(() -> statuses);
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static VersionInfo getVersion() {
        // A fixed number, not the version of any installed SDK.
        return new VersionInfo(23, 6, 0);
    }
}
