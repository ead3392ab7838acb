/*
 * Receives the result of an app-open ad request made by AppOpenAdManager.loadAd and on success
 * stores the ad in that manager; failures are only logged.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class OpenAdLoadCallback(val appOpenAdManager: AppOpenAdManager) :
    AppOpenAd.AppOpenAdLoadCallback() {
    
    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        Log.d(AppOpenAdManager.TAG, "Open ads loaded")
        appOpenAdManager.appOpenAd = appOpenAd
        appOpenAdManager.appOpenAd?.setOnPaidEventListener {

        }
        // Epoch milliseconds, the same clock as the System.currentTimeMillis value that loadAd
        // subtracts for its four-hour check.
        appOpenAdManager.loadTime = Date().time
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d(AppOpenAdManager.TAG, "Open ads fail to load")
    }
}
