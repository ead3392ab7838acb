/*
 * Shows a native ad in a home-screen frame. showNativeBanner swaps a shimmer placeholder into the
 * frame, then either binds the ad already held in nativeAd or builds an AdLoader whose
 * MultiListener and AdListenerCallback handle the result. populateNativeAd registers the layout's
 * asset views on the NativeAdView, fills each one from the ad, hides those whose asset is null and
 * attaches the ad last. The shared instance keeps nativeAd across screens, so an ad held there is
 * bound without a new request.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig
import app.platform.ButtonGuard
import app.adview.AdLoadingBinding
import app.ui.MultiListener

class NativeAdBinder {
    /**
     * Assigned only on the load branch of showNativeBanner, so reading it before a load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adLoader: AdLoader
    /**
     * When non-null, showNativeBanner binds this ad directly instead of starting a load.
     */
    var nativeAd: NativeAd? = null

    companion object {
        val logTag = NativeAdBinder::class.simpleName

        /** The one binder that holds the home screens' native ad. */
        val instance = NativeAdBinder()

        fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
            val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            // The media view is optional in the layout; when it is present it is registered and
            // its placeholder background is cleared.
            if (mediaView != null) {
                adView.mediaView = mediaView
                mediaView.background = null
            }
            val headLine = adView.findViewById<View>(R.id.ad_headline)
            val bodyView = adView.findViewById<View>(R.id.ad_body)
            val callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
            val iconView = adView.findViewById<View>(R.id.ad_app_icon)
            // findViewById may return null, and every later access goes through ?., so a view
            // missing from the layout is skipped instead of throwing.
            adView.headlineView = headLine
            adView.bodyView = bodyView
            adView.callToActionView = callToActionView
            adView.iconView = iconView

            // Populate the Native Ad View with the nativeAd

            (adView.headlineView as TextView?)?.text = nativeAd.headline
            (adView.headlineView as TextView?)?.background = null

            // INVISIBLE rather than GONE keeps the layout's space for a missing asset.
            if (nativeAd.body == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView?)?.text = nativeAd.body
                (adView.bodyView as TextView?)?.background = null
            }
            if (nativeAd.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView?)?.text = nativeAd.callToAction
            }
            if (nativeAd.icon == null) {
                adView.iconView?.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView?)?.setImageDrawable(nativeAd.icon?.drawable)
                adView.iconView?.background = null
                adView.iconView?.visibility = View.VISIBLE
            }
            // The price, store, rating and advertiser views are not registered in this method, so
            // these branches change them only if the NativeAdView already holds them; otherwise
            // the ?. calls do nothing.
            if (nativeAd.price == null) {
                adView.priceView?.visibility = View.INVISIBLE
            } else {
                adView.priceView?.visibility = View.VISIBLE
                (adView.priceView as TextView?)?.text = nativeAd.price
            }
            if (nativeAd.store == null) {
                adView.storeView?.visibility = View.INVISIBLE
            } else {
                adView.storeView?.visibility = View.VISIBLE
                (adView.storeView as TextView?)?.text = nativeAd.store
            }
            if (nativeAd.starRating == null) {
                adView.starRatingView?.visibility = View.INVISIBLE
            } else {
                val starRating = nativeAd.starRating
                if (starRating != null) {
                    (adView.starRatingView as RatingBar?)?.rating = starRating.toFloat()
                }
                adView.starRatingView?.visibility = View.VISIBLE
            }
            if (nativeAd.advertiser == null) {
                adView.advertiserView?.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView?)?.text = nativeAd.advertiser
                adView.advertiserView?.visibility = View.VISIBLE
            }
            // The ad is attached only after all asset views are registered and filled.
            adView.setNativeAd(nativeAd)
        }
    }

    /**
     * Returns early when ButtonGuard.canShowAds fails or the remote flag is off. Otherwise it replaces
     * frAd's content with a shimmer container and either binds the preloaded ad at once or starts
     * a load.
     */
    fun showNativeBanner(
        activity: HomeBaseActivity<*, *>,
        frAd: FrameLayout,
    ) {
        if (!ButtonGuard.canShowAds(activity)) return
        val isShow = RemoteConfig.getInstance().getBoolean("is_show_native_collab_at_home")
        if (!isShow) return
        val adBinding = AdLoadingBinding.inflate(activity.layoutInflater)
        val adCode = activity.getString(R.string.unit_native_ads_screen_home)
        // Clearing the frame first keeps repeated calls from stacking a second placeholder.
        frAd.removeAllViews()
        val shimmerView = adBinding.root as ShimmerFrameLayout
        frAd.addView(shimmerView)
        val adView =
            shimmerView.findViewById<View>(R.id.native_ad_view) as NativeAdView
        // If the layout lacks this container the result is null, and the stopShimmer and
        // hideShimmer calls are then skipped.
        val parentAdCallback = shimmerView.findViewById<ShimmerFrameLayout>(R.id.shimmer_container)
        val preLoadNativeAd = nativeAd
        // A held ad needs no request, so the shimmer stops at once and the ad is bound.
        if (preLoadNativeAd != null) {
            Log.e(logTag, "showNativeBannerWithCallBack: loaded before")
            parentAdCallback?.stopShimmer()
            parentAdCallback?.hideShimmer()
            populateNativeAd(preLoadNativeAd, adView)
        } else {
            Log.e(logTag, "showNativeBannerWithCallBack: code = screen_home  id = $adCode")
            // With kind 4, the native listener gets adView and the shimmer container, and the ad
            // listener gets the shimmer container and frAd.
            adLoader = AdLoader
                .Builder(activity, adCode)
                .forNativeAd(
                    MultiListener(
                        this,
                        adView,
                        activity,
                        parentAdCallback,
                        4,
                    ),
                )
                .withAdListener(
                    AdListenerCallback(
                        parentAdCallback,
                        frAd,
                        activity,
                        4,
                    ),
                )
                .withNativeAdOptions(
                    NativeAdOptions
                        .Builder()
                        .setVideoOptions(VideoOptions.Builder().build())
                        .build(),
                )
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }
}
