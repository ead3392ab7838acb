/*
 * Handles AdMob load and click events for several banner and native ad slots. The constructor's
 * type decides how the untyped view and context arguments are cast and what each event does to
 * them. On load or failure, each numbered type stops or hides its shimmer placeholder, then shows,
 * hides or clears a container, or reports the outcome through a callback. The fallback type
 * instead clears the loading flag of an ItemNativeAdLoader. Every click raises the stored click
 * counter that AppOpenAdManager.loadAd compares with the remote click limit, and logs an analytics
 * event.
 */
package app.ads

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The caller must pair type with matching arguments. A mismatched view, context or
 * shimmerContainer fails its cast with an exception when the first event arrives, not at
 * construction.
 */
class AdListenerCallback(
    private val view: Any?,
    private val context: Any?,
    private val shimmerContainer: Activity,
    private val type: Int
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Types 0 and 2 cast view to a non-null shimmer, so they need one; types 1, 3 and 4 accept
        // a null view and skip the shimmer calls.
        when (type) {
            // Type 0 hides both the placeholder and the LinearLayout meant to hold the ad, so a
            // failed slot takes no space.
            0 -> {
                val shimmerLayout = view as ShimmerFrameLayout
                shimmerLayout.setVisibility(View.GONE)
                shimmerLayout.stopShimmer()
                (context as LinearLayout).setVisibility(View.GONE)
            }
            // Type 1 reports false to its Boolean callback after clearing the placeholder;
            // onAdLoaded reports true for the same slot.
            1 -> {
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer()
                shimmerLayout?.hideShimmer()
                shimmerLayout?.setVisibility(View.GONE)
                (context as Function1<Boolean, Unit>).invoke(false)
                Log.e(NativeAdManager.TAG, "onAdFailedToLoad: $loadAdError")
            }
            2 -> {
                val shimmerLayout = view as ShimmerFrameLayout
                shimmerLayout.stopShimmer()
                shimmerLayout.hideShimmer()
                shimmerLayout.setVisibility(View.GONE)
                (context as Function0<Unit>).invoke()
                Log.e(NativeAdLoader.TAG, "onAdFailedToLoad: $loadAdError")
            }
            3 -> {
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer();
                shimmerLayout?.hideShimmer()
                shimmerLayout?.setVisibility(View.GONE)
                (context as Function0<Unit>).invoke()
                Log.e(NativeAdLoader.TAG, "onAdFailedToLoad: $loadAdError")
            }
            // Type 4 empties the FrameLayout so nothing remains where the ad would have been.
            4 -> {
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer()
                shimmerLayout?.hideShimmer()
                shimmerLayout?.setVisibility(View.GONE)
                Log.e(NativeAdBinder.logTag, "onAdFailedToLoad: $loadAdError")
                (context as FrameLayout).removeAllViews()
            }
            else -> {
                (view as Function2<Boolean, Any?, Unit>).invoke(false, null)
                (context as ItemNativeAdLoader).loading = false
            }
        }
    }

    override fun onAdLoaded() {
        when (type) {
            // Type 0 makes the LinearLayout visible only once an ad is in it, undoing the GONE set
            // on failure.
            0 -> {
                val shimmerLayout = view as ShimmerFrameLayout
                shimmerLayout.setVisibility(View.GONE)
                shimmerLayout.stopShimmer()
                (context as LinearLayout).setVisibility(View.VISIBLE)
            }
            // The callback gets true before the shimmer stops, and unlike the failure path the
            // placeholder's visibility is left unchanged.
            1 -> {
                (context as Function1<Boolean, Unit>).invoke(true)
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer()
                shimmerLayout?.hideShimmer()
            }
            // Types 2 to 4 only stop and hide the shimmer effect on success. The fallback branch
            // below just clears the loader's loading flag and, unlike its failure path, calls no
            // result callback.
            2 -> {
                val shimmerLayout = view as ShimmerFrameLayout
                shimmerLayout.stopShimmer()
                shimmerLayout.hideShimmer()
            }
            3 -> {
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer()
                shimmerLayout?.hideShimmer()
            }
            4 -> {
                val shimmerLayout = view as ShimmerFrameLayout?
                shimmerLayout?.stopShimmer()
                shimmerLayout?.hideShimmer()
            }
            else -> {
                (context as ItemNativeAdLoader).loading = false
            }
        }
    }

    /**
     * Types 0, 2, 3 and 4 cast shimmerContainer to a specific activity class, and a mismatch
     * throws before the counter moves. Type 0 alone skips super.onAdClicked.
     */
    override fun onAdClicked() {
        when (type) {
            0 -> {
                val homeActivity = shimmerContainer as BaseActivity<*, *>
                // Read, add one, write: a stored count of 2 becomes 3. With nothing stored, the
                // default 0 makes the first click store 1, and getData returns an Int because the
                // default is an Int.
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(homeActivity).logEvent("admob_ad_click", Bundle())
            }
            1 -> {
                super.onAdClicked()
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(shimmerContainer).logEvent("admob_ad_click", Bundle())
            }
            2 -> {
                super.onAdClicked()
                val appCompatActivity = shimmerContainer as AppCompatActivity
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(appCompatActivity).logEvent("admob_ad_click", Bundle())
            }
            3 -> {
                super.onAdClicked()
                val fragmentActivity = shimmerContainer as FragmentActivity
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(fragmentActivity).logEvent("admob_ad_click", Bundle())
            }
            4 -> {
                super.onAdClicked()
                val homeActivity = shimmerContainer as HomeBaseActivity<*, *>
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(homeActivity).logEvent("admob_ad_click", Bundle())
            }
            else -> {
                super.onAdClicked()
                AppPreferences.putData(
                    AppPreferences.getData(0, AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT) as Int + 1,
                    AppPreferences.NUMBER_CLICK_ADS_TO_LIMIT
                )
                FirebaseAnalytics.getInstance(shimmerContainer).logEvent("admob_ad_click", Bundle())
            }
        }
    }
}
