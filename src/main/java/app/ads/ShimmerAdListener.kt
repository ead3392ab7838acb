/*
 * Listens to a speedometer screen's ad. A click adds one to a stored click counter and logs an
 * analytics event. A failed load hides the shimmer placeholder and empties both containers, and a
 * successful load stops both the passed shimmer and the one inside adBinding. It keeps no state
 * beyond the views and activity it is given.
 */
package app.ads

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import app.adview.AdLoadingBinding

class ShimmerAdListener(
    private val shimmerLayout: ShimmerFrameLayout?,
    private val adContainer: FrameLayout,
    private val secondaryContainer: FrameLayout,
    private val adBinding: AdLoadingBinding,
    private val activity: SpeedometerActivity
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        activity.let {
            // Reads the stored count under "number_click_ads_to_limit", adds one and writes it
            // back, so a stored 2 becomes 3.
            AppPreferences.putData(
                (AppPreferences.getData(0, "number_click_ads_to_limit") + 1),
                "number_click_ads_to_limit"
            )
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val bundle = Bundle()
            firebaseAnalytics.logEvent("admob_ad_click", bundle)
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        shimmerLayout?.stopShimmer()
        shimmerLayout?.hideShimmer()
        // GONE rather than INVISIBLE, so the placeholder stops taking space.
        shimmerLayout?.visibility = View.GONE
        Log.e(NativeAdBinder.logTag, "onAdFailedToLoad: $loadAdError")
        adContainer.removeAllViews()
        secondaryContainer.removeAllViews()
    }

    override fun onAdLoaded() {
        shimmerLayout?.stopShimmer()
        shimmerLayout?.hideShimmer()
        // adBinding's root must be a ShimmerFrameLayout, or the cast throws. The shimmer found
        // inside it can be a different view from shimmerLayout, so both are stopped.
        val shimmer = (adBinding.root as ShimmerFrameLayout).findViewById<ShimmerFrameLayout?>(R.id.shimmer_container)
        shimmer?.run {
            stopShimmer()
            hideShimmer()
        }
    }
}
