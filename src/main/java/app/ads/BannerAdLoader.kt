/*
 * Loads an adaptive anchored banner into a screen's banner container. It goes ahead only when the
 * activity is alive, the stored click count is below the remote limit, and both enable flags are
 * on. The single shared instance keeps the newest AdView in adBanner and replaces it on each call,
 * while each banner is destroyed with the activity that showed it. A shimmer placeholder sized to
 * the ad starts while the ad loads, and it is handed to AdListenerCallback together with the
 * container.
 */
package app.ads

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.callbacks.SdkCallbacks
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.BaseActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import config.RemoteConfig

class BannerAdLoader {

    companion object {
        // Debug
        val TAG: String = BannerAdLoader::class.java.simpleName

        /** The one loader that the home screens share. */
        val instance = BannerAdLoader()
    }

    // Banner

    lateinit var adBanner: AdView

    /**
     * Load banner Adaptive Collapsible
     */
    fun loadBanner(activity: BaseActivity<*, *>, layout: View?, collapsible: String?) {
        // Returns before touching any views when the activity is going away.
        if (activity.isDestroyed || activity.isFinishing) return
        val clicksLimit = (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt()
        val clickLimitConfig =
            RemoteConfig.instance().getLong("number_click_ads_to_limit")
        // Once clicks reach the remote limit, no banner loads; for example, 5 stored clicks
        // against a limit of 5 returns here.
        if (clicksLimit >= clickLimitConfig) {
            return
        }
        val isEnableAds = AppPreferences.getData(true, "is_enable_ads") as Boolean
        if (isEnableAds) {
            // The fetch is started but not awaited, so the flag below reads the values active at
            // this moment, not the newly fetched ones.
            RemoteConfig.instance().fetchAndActivate()
                .addOnCompleteListener { }
            val isShowBannerAds =
                RemoteConfig.instance().getBoolean("is_show_banner_ads")
            if (isShowBannerAds) {
                val adContainer: ViewGroup
                val adShimmer: ShimmerFrameLayout
                // Views come from the given layout, or from the activity when no layout is given
                if (layout == null) {
                    adContainer = activity.findViewById<LinearLayout>(R.id.banner_ad_container)
                    adShimmer = activity.findViewById(R.id.shimmer_view_container)
                } else {
                    adContainer = layout.findViewById<LinearLayout>(R.id.banner_ad_container)
                    adShimmer = layout.findViewById(R.id.shimmer_view_container)
                }
                val displayMetrics = activity.resources.displayMetrics
                val adWidthPixels = displayMetrics.widthPixels
                val density = displayMetrics.density
                // The adaptive size needs the width in dp: 1080 px at density 2.75 gives 392.7,
                // truncated to 392.
                val adWidth = (adWidthPixels / density).toInt()
                adBanner = AdView(activity)
                val adSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
                adBanner.setAdSize(adSize)
                val idAd = activity.getString(R.string.Banner)
                adBanner.setAdUnitId(idAd)
                // Clearing the container first keeps it at one banner when the same screen loads
                // again.
                adContainer.removeAllViews()
                adContainer.addView(adBanner)
                // The banner is destroyed with the screen that shows it.
                val banner = adBanner
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) = banner.destroy()
                })

                // Create an ad request.
                val adRequestBuilder = AdRequest.Builder()
                // With null, the request has no extras and loads an ordinary banner; any other
                // value is passed as the collapsible extra to the AdMob adapter.
                if (collapsible != null) {
                    // Collapsible Banner Ad
                    val extras = Bundle()
                    extras.putString("collapsible", collapsible)
                    adRequestBuilder.addNetworkExtrasBundle(
                        AdMobAdapter::class.java, extras
                    )
                }
                val adRequest = adRequestBuilder.build()

                // Start loading the ad in the background.
                adBanner.loadAd(adRequest)
                adBanner.setOnPaidEventListener(SdkCallbacks(19))
                adShimmer.visibility = View.VISIBLE
                //lay height shimmer theo adsize
                adShimmer.layoutParams.height = adSize.getHeightInPixels(activity)
                adShimmer.startShimmer()
                adBanner.adListener = AdListenerCallback(adShimmer, adContainer, activity, 0)
            }
        }
    }

    /**
     * Only delegates, so it behaves exactly like loadBanner.
     */
    fun loadAndShowBanner(activity: BaseActivity<*, *>, layout: View?, collapsible: String?) = loadBanner(activity, layout, collapsible)
}
