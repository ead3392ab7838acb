/*
 * Loads a native AdMob ad into a given FrameLayout for one of four language-screen keys. After
 * ButtonGuard and a remote switch allow it, the key picks one of two layouts and one of four ad
 * unit ids, the layout replaces the frame's children, and its shimmer placeholder runs while the
 * request is out. The AdLoader gets a MultiListener for the loaded ad and an AdListenerCallback
 * that holds the caller's callback; every early exit calls the callback with false instead.
 */
package app.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.platform.ButtonGuard
import app.ui.MultiListener
import app.ui.binding.ItemNativeAdBinding
import app.ui.binding.ItemNativeBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig

class NativeAdManager {
    /**
     * Reassigned by each call that gets past the key check; reading it before such a call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adLoader: AdLoader

    companion object {
        @JvmField
        val TAG: String? = NativeAdManager::class.simpleName
    }

    fun loadNativeAd(
        activity: Activity,
        frameLayout: FrameLayout,
        screenKey: String,
        callback: (Boolean) -> Unit
    ) {
        // Passes false to the callback, like the remote-switch and unknown-key paths.
        if (!ButtonGuard.canShowAds(activity)) {
            callback.invoke(false)
            return
        }
        if (RemoteConfig
                .getInstance()
                .getBoolean("is_show_native_at_language") == false
        ) {
            callback.invoke(false)
            return
        }

        val itemNativeAdBinding: ViewBinding
        val adUnitId: String
        // The middle digit picks the layout and the last digit the unit, for example
        // "screen_language_12" gives ItemNativeAdBinding with native_ad_1_2; any other key ends
        // the call with false before the frame is touched.
        when (screenKey) {
            "screen_language_11", "screen_language_12" -> {
                val binding = ItemNativeAdBinding.inflate(activity.layoutInflater)
                itemNativeAdBinding = binding
                adUnitId = if (screenKey == "screen_language_11")
                    activity.getString(R.string.native_ad_1_1)
                else
                    activity.getString(R.string.native_ad_1_2)
            }

            "screen_language_21", "screen_language_22" -> {
                val binding = ItemNativeBinding.inflate(activity.layoutInflater)
                itemNativeAdBinding = binding
                adUnitId = if (screenKey == "screen_language_21")
                    activity.getString(R.string.native_ad_2_1)
                else
                    activity.getString(R.string.native_ad_2_2)
            }

            else -> {
                callback.invoke(false)
                return
            }
        }

        // Clearing first keeps repeated calls on the same frame from stacking layouts.
        frameLayout.removeAllViews()
        frameLayout.addView(itemNativeAdBinding.root)
        val fbAdNativeView = itemNativeAdBinding.root.findViewById<ShimmerFrameLayout>(R.id.fbAdNativeView)
        // The shimmer view may be absent from a layout, so every use of it is null-checked.
        if (fbAdNativeView != null) {
            fbAdNativeView.visibility = View.VISIBLE
        }
        // Both layouts must hold native_ad_view, since a missing view assigned to this non-null
        // type throws.
        val adView: NativeAdView = itemNativeAdBinding.root.findViewById(R.id.native_ad_view)
        if (fbAdNativeView != null) {
            fbAdNativeView.startShimmer()
            // If starting left the shimmer hidden, it is shown and started again.
            if (!fbAdNativeView.isShimmerVisible) {
                fbAdNativeView.showShimmer(true)
                fbAdNativeView.startShimmer()
            }
        }
        Log.e(TAG, "showNativeAd: code = $screenKey  id = $adUnitId")

        // A new loader and listeners are built on every call, bound to this call's view, shimmer
        // and callback.
        adLoader = AdLoader.Builder(activity, adUnitId)
            .forNativeAd(
                MultiListener(
                    this,
                    adView, activity, fbAdNativeView, 1
                )
            )
            .withAdListener(
                AdListenerCallback(
                    fbAdNativeView,
                    callback,
                    activity,
                    1
                )
            )
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(
                        VideoOptions.Builder()
                            .build()
                    )
                    .build()
            )
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }
}
