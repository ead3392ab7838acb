/*
 * Declares handlers for the banner ad events of a LevelPlay banner view: load, show, failed load,
 * click, leaving the app and expansion. Each takes the listener and the ad info, and the
 * failed-load handler also takes the error. Every body is empty, so calling any of them has no
 * effect.
 */
package app.ads.banner

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

object BannerAdEvents {
    fun onAdLoaded(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) {}
    fun onAdShown(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) {}
    fun onAdLoadFailed(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {}
    fun onAdClicked(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) {}
    fun onAdLeftApplication(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) {}
    fun onAdExpanded(listener: LevelPlayBannerAdViewListener, adInfo: LevelPlayAdInfo) {}
}
