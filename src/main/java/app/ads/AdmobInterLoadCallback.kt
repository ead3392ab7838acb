/*
 * Handles the result of an interstitial load for InterstitialManager by writing the loaded ad, or
 * null, into one of two slots and clearing that slot's loading flag. kind picks the slot, and the
 * cleared flag lets the manager start another load.
 */
package app.ads

import android.util.Log
import app.callbacks.SdkCallbacks
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * kind 0 targets interstitialAd and isLoadingAd; any other value targets interstitialHomeAd and
 * isLoadingHomeAd.
 */
class AdmobInterLoadCallback : InterstitialAdLoadCallback {

    private val owner: InterstitialManager
    private val kind: Int

    constructor(owner: InterstitialManager, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, adError.toString())
                // On failure the slot is set to null as well as the flag cleared, so a failed load
                // never leaves an older ad in that slot.
                owner.interstitialAd = null
                owner.isLoadingAd = false
            }
            else -> {
                Log.d(InterstitialManager.TAG, adError.toString())
                owner.interstitialHomeAd = null
                owner.isLoadingHomeAd = false
            }
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            0 -> {
                Log.d(InterstitialManager.TAG, "loadAdmob: Ad was loaded.")
                owner.interstitialAd = interstitialAd
                // The paid-event listener is attached before the loading flag is cleared, and each
                // slot passes its own number to SdkCallbacks.
                interstitialAd.setOnPaidEventListener(SdkCallbacks(20))
                owner.isLoadingAd = false
            }
            else -> {
                Log.d(InterstitialManager.TAG, "loadAdmobHome: inter1 was loaded.")
                owner.interstitialHomeAd = interstitialAd
                interstitialAd.setOnPaidEventListener(SdkCallbacks(21))
                owner.isLoadingHomeAd = false
            }
        }
    }
}
