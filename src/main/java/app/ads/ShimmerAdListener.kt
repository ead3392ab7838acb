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
import data.sqlite.AdContainerHolder

class ShimmerAdListener(
    private val shimmerLayout: ShimmerFrameLayout?,
    private val adContainer: FrameLayout,
    private val secondaryContainer: FrameLayout,
    private val adBinding: AdContainerHolder,
    private val activity: SpeedometerActivity
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        activity.let {
            // The click counter starts from 0 when unset and grows by one per click.
            AppPreferences.putData(
                (AppPreferences.getData(0, "number_click_ads_to_limit") + 1),
                "number_click_ads_to_limit"
            )
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val bundle = Bundle()
            // The click event is logged with an empty bundle.
            firebaseAnalytics.a(bundle, "admob_ad_click")
        }
    }

    /**
     * On failure the shimmer is set to GONE and both containers are emptied, so no blank
     * placeholder stays on screen.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        shimmerLayout?.d()
        shimmerLayout?.a()
        shimmerLayout?.visibility = View.GONE
        Log.e(AdLogTags.TAG, "onAdFailedToLoad: $loadAdError")
        adContainer.removeAllViews()
        secondaryContainer.removeAllViews()
    }

    override fun onAdLoaded() {
        shimmerLayout?.d()
        shimmerLayout?.a()
        // Throws ClassCastException if the bound root is not a ShimmerFrameLayout.
        val shimmer = (adBinding.rootLayout as ShimmerFrameLayout).findViewById<ShimmerFrameLayout?>(R.id.shimmer_container)
        shimmer?.run {
            d()
            a()
        }
    }
}
