// Stand-in for the Adjust SDK's AdjustConfig (adjust-android is not served here): holds the
// settings the app passes to Adjust.initSdk, which only logs them.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    private final String appToken;
    private final String environment;
    private LogLevel logLevel = LogLevel.INFO;
    private boolean preinstallTracking;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void enablePreinstallTracking() {
        this.preinstallTracking = true;
    }

    @Override
    public String toString() {
        return "AdjustConfig{appToken=" + appToken + ", environment=" + environment + ", logLevel=" + logLevel
            + ", preinstallTracking=" + preinstallTracking + "}";
    }
}
