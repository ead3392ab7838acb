package vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.InterstitialAd

class VungleLoadCallback(
    val adapter: VungleMediationAdapter,
    val context: Context,
    val placementId: String
) : InitListener {
    /**
     * This method is called when the Vungle SDK has failed to initialize, alerts the Google Mobile
     * Ads SDK of the failure.
     *
     * @param error the reason the Vungle SDK failed to initialize
     */
    override fun onInitializeError(error: AdError) {
        // The error is logged at warning level under the adapter's tag.
        Log.w(VungleMediationAdapter.TAG, error.toString())
        VungleMediationAdapter.b(adapter).onFailure(error)
    }

    /**
     * This method is called when the Vungle SDK has successfully initialized, loads a Vungle
     * interstitial ad.
     */
    override fun onInitializeSuccess() {
        VungleMediationAdapter.f(
            adapter,
            InterstitialAd(context, placementId, VungleMediationAdapter.a(adapter))
        )
        // The ad listener is set before load is called.
        VungleMediationAdapter.c(adapter).adListener = adapter

        // TextUtils.isEmpty covers both null and "", so setUserId runs only with a non-empty
        // value.
        if (!TextUtils.isEmpty(VungleMediationAdapter.d(adapter))) {
            VungleMediationAdapter.c(adapter).setUserId(VungleMediationAdapter.d(adapter))
        }
        VungleMediationAdapter.c(adapter).load(null)
    }
}
