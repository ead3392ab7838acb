/*
 * Runs one step of the themes screen's flow, chosen by the action code given at construction.
 * Because it implements () -> Unit, it can be passed around as a plain callback. Code 0 builds a
 * code-4 instance as its completion. It then runs that completion at once, hands it to the
 * rewarded ad manager's close listener, or only shows a toast. Code 4 is the step that persists
 * the selection, through saveTheme(true).
 */
package speedmeter.theme

import app.ads.AdEventListener
import app.ads.AppPreferences
import app.ads.AdCallbackHub
import app.ads.RewardedAdManager
import app.tasks.AdCloseListener

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity
import com.google.android.gms.ads.rewarded.RewardedAd

import config.RemoteConfig

/**
 * Action codes: 0 runs the rewarded-ad flow, 1 opens the purchase screen, 2 returns RESULT_OK and
 * finishes, 3 just finishes, and any other value (4: reward earned or premium) saves the theme on
 * the UI thread.
 */
class ThemesActivityAction(val activity: ThemesActivity, val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                ThemesActivity.defaultIndex
                RewardedAdManager.TAG
                val adManager = RewardedAdManager.instance
                val onRewarded = ThemesActivityAction(activity, 4)
                // Premium users skip the ad entirely, and the theme is saved straight away.
                if (AppPreferences.isPremiumUser()) {
                    onRewarded.invoke()
                } else if (adManager.rewardedAd != null) {
                    // The close listener is set before the limit check because the skip branch
                    // calls its callback directly.
                    adManager.closeListener = AdCloseListener { onRewarded.invoke() }
                    // Once the stored click count reaches the remote limit, the ad is skipped
                    if ((AppPreferences.get(0, "number_click_ads_to_limit") as Number).toInt()
                        >= RemoteConfig.getInstance().getLong("number_click_ads_to_limit")
                    ) {
                        // Example: a stored count of 5 and a remote limit of 5 gives 5 >= 5, so
                        // the listener set above fires and the theme saves without an ad. The cast
                        // to Number throws if the stored value is not numeric.
                        val closeListener = adManager.closeListener
                        if (closeListener != null) {
                            closeListener.onAdClosed()
                        }
                    } else {
                        val rewardedAd: RewardedAd? = adManager.rewardedAd
                        if (rewardedAd != null) {
                            // The callback is attached before show, so the ad's full-screen events
                            // reach an AdEventListener bound to this activity and manager.
                            rewardedAd.setFullScreenContentCallback(AdEventListener(activity, adManager))
                            adManager.rewardedAd?.setImmersiveMode(true)
                            adManager.rewardedAd?.show(activity, AdCallbackHub(0))
                        } else {
                            // This path only requests a load, and the theme is not saved in this
                            // call.
                            Log.d(RewardedAdManager.TAG, "The rewarded ad wasn't ready yet.")
                            adManager.loadAd(activity, activity)
                        }
                    }
                } else {
                    // With no ad loaded, only a toast appears and the selection stays unsaved.
                    activity.runOnUiThread { Toast.makeText(activity, R.string.msg_reward_ad_not_ready, Toast.LENGTH_SHORT).show() }
                }
            }

            1 -> {
                ThemesActivity.defaultIndex
                // Opens the purchase screen without finishing this activity, tagged with the
                // StartPurchaseFrom extra.
                Intent(activity, PurchaseActivity::class.java).apply {
                    putExtra("StartPurchaseFrom", "ThemesPremiumBtn")
                }.let {
                    activity.startActivity(it)
                }
            }

            2 -> {
                ThemesActivity.defaultIndex
                Intent().apply {
                    action = "action_change_meter_theme"
                }.let {
                    // setResult must come before finish for the result to be delivered with it.
                    activity.setResult(Activity.RESULT_OK, it)
                }
                activity.finish()
            }

            3 -> {
                ThemesActivity.defaultIndex
                activity.finish()
            }

            else -> {
                ThemesActivity.defaultIndex
                // saveTheme sets premiumChanges.value, which LiveData only allows on the main
                // thread, so the call is posted there.
                activity.runOnUiThread(
                    {
                        activity.viewModel.saveTheme(true)
                    }
                )
            }
        }
    }
}
