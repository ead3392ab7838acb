package app.ads

/**
 * The app's ad state shared across screens: the app-open manager, the interstitial manager, and
 * the times that space one ad format from another.
 */
object AdManager {
    @JvmStatic
    val instance: AdManager get() = this

    /** Set once the ads SDK is up; MyApplication shows app-open ads through it. */
    var appOpenAdManager: AppOpenAdManager? = null

    /** While true, MyApplication shows no app-open ad. */
    var setShowingOpen = false

    val interstitialManager: InterstitialManager get() = InterstitialManager.instance

    /**
     * When an app-open ad was last closed. Interstitials keep the other-ads gap from it.
     */
    var lastTimeShowInterAds: Long
        get() = interstitialManager.lastHomeShowTime
        set(value) {
            interstitialManager.lastHomeShowTime = value
        }

    /** When an interstitial was last closed. App-open ads keep the other-ads gap from it. */
    val timeShowInterOther: Long get() = interstitialManager.lastShowTime

    @JvmStatic
    fun getDistanceTimeShowOtherAds(): Long = InterstitialManager.getDistanceTimeShowOtherAds()
}
