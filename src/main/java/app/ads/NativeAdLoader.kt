/*
 * Decides, for each screen code, whether a native ad may appear. When it may, it inflates a
 * matching layout into the caller's container, shows a shimmer placeholder and starts an AdMob
 * load. shouldShowNativeAd gates the intro screens through remote config flags. showNativeAd maps
 * one code string to both a layout binding and an ad unit id, then clears the container, adds the
 * layout and builds adLoader. populateNativeAdView copies a loaded NativeAd into a NativeAdView
 * and hides the slots whose asset is absent. Callers share the single instance, and each
 * showNativeAd call that passes its checks replaces adLoader.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.platform.ButtonGuard
import app.ui.MultiListener
import app.ui.binding.NativeAdBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.zenlavo.ads.customview.BorderImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig
import ui.binding.FailureCallback

class NativeAdLoader {

    /**
     * Assigned only near the end of showNativeAd, so reading it before a call gets past every
     * check throws UninitializedPropertyAccessException.
     */
    lateinit var adLoader: AdLoader

    companion object {
        /**
         * Log tag for showNativeAd; simpleName is nullable, so this is a String?.
         */
        val TAG = NativeAdLoader::class.simpleName

        /** The one loader that the screens and dialogs share. */
        val instance = NativeAdLoader()

        /**
         * Returns false whenever ButtonGuard.canShowAds refuses the activity. Each of the four
         * intro codes returns its own remote config boolean, and any other code, null included,
         * returns true. "screen_intro_native_full" reads the same flag that showNativeAd checks
         * for that code.
         */
        fun shouldShowNativeAd(activity: IntroActivity?, code: String?): Boolean {
            if (!ButtonGuard.canShowAds(activity)) return false
            return when (code) {
                "screen_intro_1" -> RemoteConfig.getInstance().getBoolean("is_show_native_at_intro_1")
                "screen_intro_2" -> RemoteConfig.getInstance().getBoolean("is_show_native_at_intro_2")
                "screen_intro_3" -> RemoteConfig.getInstance().getBoolean("is_show_native_at_intro_3")
                "screen_intro_native_full" -> RemoteConfig.getInstance().getBoolean("is_show_native_full_at_intro")
                else -> true
            }
        }



        /**
         * Registers asset views by id, fills them and attaches the ad last. Every optional asset
         * follows one rule: a null asset makes its view INVISIBLE, so it keeps its space, and
         * otherwise the view is made VISIBLE and filled. A layout lacking an id leaves that slot
         * null, and the safe calls then skip it.
         */
        fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
            // The media view is optional; when present it is registered and its layout background
            // removed.
            adView.findViewById<MediaView?>(R.id.ad_media)?.let {
                adView.setMediaView(it)
                it.background = null
            }
            // findViewById returns null for an id the layout lacks, and the nullable casts below
            // carry that null through.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
            adView.setBodyView(adView.findViewById(R.id.ad_body))
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.setIconView(adView.findViewById(R.id.ad_app_icon))
            (adView.headlineView as TextView?)?.let {
                it.text = nativeAd.headline
                it.background = null
            }
            if (nativeAd.body == null) adView.bodyView?.visibility = View.INVISIBLE
            else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView?)?.let {
                    it.text = nativeAd.body
                    it.background = null
                }
            }
            if (nativeAd.callToAction == null) adView.callToActionView?.visibility = View.INVISIBLE
            else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView?)?.text = nativeAd.callToAction
            }
            if (nativeAd.icon == null) adView.iconView?.visibility = View.INVISIBLE
            else {
                (adView.iconView as ImageView?)?.let {
                    it.setImageDrawable(nativeAd.icon?.drawable)
                    it.background = null
                }
                adView.iconView?.visibility = View.VISIBLE
            }
            // Price, store, star rating and advertiser views are not registered in this method, so
            // unless set elsewhere these getters return null and the branches change nothing.
            if (nativeAd.price == null) adView.priceView?.visibility = View.INVISIBLE
            else {
                adView.priceView?.visibility = View.VISIBLE
                (adView.priceView as TextView?)?.text = nativeAd.price
            }

            if (nativeAd.store == null) adView.storeView?.visibility = View.INVISIBLE
            else {
                adView.storeView?.visibility = View.VISIBLE
                (adView.storeView as TextView?)?.text = nativeAd.store
            }
            if (nativeAd.starRating == null) adView.starRatingView?.visibility = View.INVISIBLE
            else {
                // starRating is a Double and RatingBar takes a Float, so 4.5 becomes 4.5f.
                nativeAd.starRating?.let { (adView.starRatingView as RatingBar?)?.rating = it.toFloat() }
                adView.starRatingView?.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) adView.advertiserView?.visibility = View.INVISIBLE
            else {
                (adView.advertiserView as TextView?)?.text = nativeAd.advertiser
                adView.advertiserView?.visibility = View.VISIBLE
            }
            // Set after every asset view is filled, so the ad is attached to a fully populated
            // view.
            adView.nativeAd = nativeAd
        }

        /**
         * Forwards to showNativeAd on the given loader with a FailureCallback as the failure
         * handler.
         */
        fun loadNativeAd(nativeAdLoader: NativeAdLoader, activity: FragmentActivity?, layoutContainer: FrameLayout, code: String?) {
            nativeAdLoader.showNativeAd(activity, layoutContainer, code, FailureCallback(16))
        }
    }

    /**
     * Runs two lookups on the same code: the first picks a layout binding when that screen's
     * remote config flag is on, and the second picks the ad unit id. An unknown code or a disabled
     * flag calls onLoadFailed and returns before the container changes. A refused canShowAds
     * returns without calling onLoadFailed. Past that check the activity must be non-null, because
     * each branch dereferences it with !!.
     */
    fun showNativeAd(activity: FragmentActivity?, layoutContainer: FrameLayout, code: String?, onLoadFailed: () -> Unit) {
        if (ButtonGuard.canShowAds(activity).not()) return
        // Most codes use the default NativeAdBinding.inflate. "screen_history" and
        // "screen_intro_native_full" inflate their own layouts and check the required ids by hand.
        val adBinding: ViewBinding = when (code) {
            "screen_live_camera" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_live_camera")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                // A disabled flag takes the same onLoadFailed path as an unknown code.
                onLoadFailed.invoke()
                return
            }

            "screen_meter_themes" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_meter_themes")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_search_location" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_search_location")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_new_alert" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_new_alert")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_manager_permission" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_manager_permission")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_permission" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_permission")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_history" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_history")) {
                // Inflated without a parent; it is attached to layoutContainer only after the ad
                // unit id is resolved.
                val view = activity!!.layoutInflater.inflate(R.layout.layout_native_history, null, false)
                // Bind the layout by hand; the first required view that is missing is reported
                var missingId = R.id.ad_content
                // Returns null at the first absent view, and missingId still holds that view's id.
                // For example, if ad_body is missing, missingId was set to R.id.ad_body just
                // before the check, so the exception names ad_body.
                val binding = run bind@{
                    if ((ViewBindings.findChildViewById(view, R.id.ad_content) as ConstraintLayout?) == null) return@bind null
                    missingId = R.id.ad_app_icon
                    if ((ViewBindings.findChildViewById(view, R.id.ad_app_icon) as BorderImageView?) == null) return@bind null
                    // The root is cast only after the first two checks pass; a root of another
                    // type throws ClassCastException rather than the missing-view exception.
                    val rootLayout = view as ShimmerFrameLayout
                    missingId = R.id.ad_badge
                    if ((ViewBindings.findChildViewById(view, R.id.ad_badge) as TextView?) == null) return@bind null
                    missingId = R.id.ad_body
                    if ((ViewBindings.findChildViewById(view, R.id.ad_body) as TextView?) == null) return@bind null
                    missingId = R.id.ad_call_to_action
                    if ((ViewBindings.findChildViewById(view, R.id.ad_call_to_action) as TextView?) == null) return@bind null
                    missingId = R.id.ad_headline
                    if ((ViewBindings.findChildViewById(view, R.id.ad_headline) as TextView?) == null) return@bind null
                    missingId = R.id.ad_view
                    if ((ViewBindings.findChildViewById(view, R.id.ad_view) as NativeAdView?) == null) return@bind null
                    missingId = R.id.ad_background
                    val background = ViewBindings.findChildViewById<View>(view, R.id.ad_background) ?: return@bind null
                    // Only the root and ad_background are passed on; the other lookups only
                    // confirm that the layout has those views.
                    NativeAdBinding(rootLayout, background, 3)
                }
                // The message gives the full resource name of the first missing id, for example
                // the ad_content entry when the container itself is absent.
                binding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_speed_warning" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_speed_warning")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }


            "dialog_exit_app" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_exit_dialog")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_language" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_language")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_intro" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_at_intro")) {
                NativeAdBinding.inflate(activity!!.layoutInflater)
            } else {
                onLoadFailed.invoke()
                return
            }

            "screen_intro_native_full" -> if (RemoteConfig.getInstance().getBoolean("is_show_native_full_at_intro")) {
                // Same hand binding as the history layout, except the second required view is
                // ad_media instead of ad_app_icon.
                val view = activity!!.layoutInflater.inflate(R.layout.layout_native_full_intro, null, false)
                // Bind the layout by hand; the first required view that is missing is reported
                var missingId = R.id.ad_content
                val binding = run bind@{
                    if ((ViewBindings.findChildViewById(view, R.id.ad_content) as ConstraintLayout?) == null) return@bind null
                    missingId = R.id.ad_media
                    if ((ViewBindings.findChildViewById(view, R.id.ad_media) as MediaView?) == null) return@bind null
                    val rootLayout = view as ShimmerFrameLayout
                    missingId = R.id.ad_badge
                    if ((ViewBindings.findChildViewById(view, R.id.ad_badge) as TextView?) == null) return@bind null
                    missingId = R.id.ad_body
                    if ((ViewBindings.findChildViewById(view, R.id.ad_body) as TextView?) == null) return@bind null
                    missingId = R.id.ad_call_to_action
                    if ((ViewBindings.findChildViewById(view, R.id.ad_call_to_action) as TextView?) == null) return@bind null
                    missingId = R.id.ad_headline
                    if ((ViewBindings.findChildViewById(view, R.id.ad_headline) as TextView?) == null) return@bind null
                    missingId = R.id.ad_view
                    if ((ViewBindings.findChildViewById(view, R.id.ad_view) as NativeAdView?) == null) return@bind null
                    missingId = R.id.ad_background
                    val background = ViewBindings.findChildViewById<View>(view, R.id.ad_background) ?: return@bind null
                    NativeAdBinding(rootLayout, background, 0)
                }
                binding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            } else {
                onLoadFailed.invoke()
                return
            }

            else -> {
                // Covers null and every code without a case above.
                onLoadFailed.invoke()
                return
            }

        }

        // Repeats the same twelve codes as the binding lookup, so the else branch is reached only
        // if the two lists differ. A new screen needs a case in both.
        val adUnitId = when (code) {
            "screen_live_camera" -> activity!!.getString(R.string.admob_native_live_camera_id)
            "screen_meter_themes" -> activity!!.getString(R.string.admob_native_theme_id)
            "screen_search_location" -> activity!!.getString(R.string.admob_native_search_location_id)
            "screen_new_alert" -> activity!!.getString(R.string.admob_native_new_alert_id)
            "screen_permission" -> activity!!.getString(R.string.admob_native_permission_id)
            "screen_manager_permission" -> activity!!.getString(R.string.admob_native_permission_manager_id)
            "screen_language" -> activity!!.getString(R.string.admob_native_language_id)
            "screen_history" -> activity!!.getString(R.string.admob_native_history_id)
            "screen_speed_warning" -> activity!!.getString(R.string.admob_native_speed_warning_id)
            "dialog_exit_app" -> activity!!.getString(R.string.admob_native_exit_dialog_id)
            "screen_intro_native_full" -> activity!!.getString(R.string.admob_native_full_intro_id)
            "screen_intro" -> activity!!.getString(R.string.admob_native_intro_id)
            else -> {
                onLoadFailed.invoke()
                return
            }
        }

        // Runs only after both lookups succeed. It drops any earlier ad or placeholder, so the
        // container holds just this layout.
        layoutContainer.removeAllViews()
        layoutContainer.addView(adBinding.root)

        // May be null for a layout without shimmer_container; every shimmer call below is
        // null-safe.
        val shimmerLayout = adBinding.root.findViewById<ShimmerFrameLayout?>(R.id.shimmer_container)
        shimmerLayout?.visibility = View.VISIBLE
        // ad_view is required: a null result fails this cast.
        val adView = adBinding.root.findViewById<View?>(R.id.ad_view) as NativeAdView
        shimmerLayout?.startShimmer()
        // Make the shimmer visible and start it if it is not shown yet
        if (shimmerLayout != null && !shimmerLayout.isShimmerVisible) {
            shimmerLayout.showShimmer(true)
            shimmerLayout.startShimmer()
        }
        Log.e(TAG, "showNativeAd: code = $code  id = $adUnitId")
        // Builds a new loader on every call, overwriting the previous one. Native ads go to
        // MultiListener along with the ad view and shimmer, load events go to AdListenerCallback
        // along with onLoadFailed, and video options use the builder defaults.
        adLoader = AdLoader.Builder(activity, adUnitId)
            .forNativeAd(MultiListener(this, adView, activity!!, shimmerLayout, 2))
            .withAdListener(AdListenerCallback(shimmerLayout, onLoadFailed, activity, 3))
            .withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().build()).build())
            .build()
        // The request has no extras; loading is asynchronous, and results arrive only through the
        // listeners above.
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
