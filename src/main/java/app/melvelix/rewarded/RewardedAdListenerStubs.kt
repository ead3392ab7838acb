/*
 * Provides empty bodies for LevelPlay rewarded ad listener callbacks; each takes the listener plus
 * the callback's own arguments, such as ad info or an error, and ignores all of them.
 */
package app.melvelix.rewarded

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

/**
 * No-op bodies for [LevelPlayRewardedAdListener] callbacks.
 */
object RewardedAdListenerStubs {
    fun noopAdInfo(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {}
    fun noopAdInfoAlt(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {}
    fun noopAdError(listener: LevelPlayRewardedAdListener, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
    fun noopAdInfoEnd(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) {}
}
