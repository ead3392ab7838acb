package app.home

import android.content.Intent
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import app.speedometer.home.HomeViewModel
/* Imports of the SDK branches below (AppLovin, Facebook, ironSource, Unity, Vungle, AndroidX appcompat internals), not part of this app's build:
import adload.LoadedAd
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import app.fensatix.FensaTixHelper
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.facebook.AccessToken
import com.facebook.appevents.s_2
import com.facebook.internal.c0_2
import com.facebook.login.v_2
import com.facebook.t_2
import com.facebook.y_2
import com.facebook.z_2
import com.ironsource.A5_2
import com.ironsource.environment.thread.IronSourceThreadManager
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.internal.s0_2
import com.vungle.ads.l0_2
import core.ValueHolder
import flush.FlushPolicy
import tracking.ButtonTracker
import work.TabLayoutMediator
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
*/

/**
 * Runs one of several unrelated tasks, picked by kind. The types of owner and argument must match
 * what that kind's branch casts them to, or run() throws ClassCastException. Any kind without its
 * own branch falls through to the else branch.
 */
class DispatchRunnable(val kind: Int, val owner: Any?, val argument: Any?) : Runnable {
	override fun run() {
		when (kind) {
		0 -> {
			// Without the extra nothing happens.
			val stringExtra = (owner as Intent).getStringExtra("extra_change_home_tab")
			if (stringExtra != null) {
				val activity = argument as HomeBaseActivity<*, *>
				// Switches to the requested home tab unless it is already the current one.
				if ((activity.createViewModel() as? HomeViewModel)?.pendingNavigation == null) {
					val intent: Intent? = when (stringExtra) {
						"MAP" -> if (activity is MapActivity) null else Intent(activity, MapActivity::class.java)
						"SPEEDOMETER" -> if (activity is SpeedometerActivity) null else Intent(activity, SpeedometerActivity::class.java)
						"SATELLITE" -> if (activity is SatelliteActivity || !activity.checkPlayServices()) null else Intent(activity, SatelliteActivity::class.java)
						"HISTORY" -> if (activity is HistoryActivity) null else Intent(activity, HistoryActivity::class.java)
						else -> null
					}
					if (intent != null) {
						// Brings an existing instance of the tab's activity to the front instead
						// of stacking a new copy, with no transition animation.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
						activity.startActivity(intent)
					}
				}
			}
		}
		/* AppLovin, Facebook, ironSource, Unity, Vungle and AndroidX appcompat (SerialExecutor) SDK internals,
		   not part of this app's build:
		25 -> ShowOperationState.b(owner as ShowOperationState, argument as String)
		9 -> com.applovin.impl.sdk.nativeAd.b_2.e(
			owner as com.applovin.impl.sdk.nativeAd.b_2,
			argument as AppLovinNativeAdImpl
		)
		14 -> {
			val accessTokenAppId = owner as com.facebook.appevents.b_2
			val appEvents = argument as s_2
			// Skipped when the class is marked ignored; any throwable is reported instead of
			// propagating.
			if (!FensaTixHelper.isIgnored(com.facebook.appevents.i_2::class.java)) {
				try {
					com.facebook.appevents.j.t(
						accessTokenAppId,
						appEvents
					)
				} catch (e: Throwable) {
					FensaTixHelper.reportCrash(com.facebook.appevents.i_2::class.java, e)
				}
			}
		}
		27 -> s0_2.a(owner as l0_2, argument as ValueHolder)
		6 -> com.applovin.impl.adview.a_2.a(
			owner as com.applovin.impl.adview.a_2,
			argument as MotionEvent
		)
		17 -> {
			val loginLogger = owner as v_2
			val bundle = argument as Bundle
			// Skipped when the class is marked ignored; any throwable is reported instead of
			// propagating.
			if (!FensaTixHelper.isIgnored(v_2::class.java)) {
				try {
					loginLogger.b.r(bundle, "fb_mobile_login_heartbeat")
				} catch (e: Throwable) {
					FensaTixHelper.reportCrash(v_2::class.java, e)
				}
			}
		}
		8 -> com.applovin.impl.adview.a_2.p(owner as com.applovin.impl.adview.a_2, argument as AppLovinAd)
		23 -> BiddingBaseManager.a(owner as BiddingBaseManager, argument as BiddingSignals)
		1 -> {
			val callback = argument as Runnable
			val executor = owner as androidx.appcompat.app.k_2
			// The finally block makes b() run even when the callback throws. Kind 2 is the same
			// with owner and argument swapped.
			try {
				callback.run()
			} finally {
				executor.b()
			}
		}
		2 -> {
			val callback = owner as Runnable
			val executor = argument as androidx.appcompat.app.k_2
			try {
				callback.run()
			} finally {
				executor.b()
			}
		}
		19 -> com.ironsource.sdk.controller.v_2.b(owner as com.ironsource.sdk.controller.v_2, argument as String)
		11 -> AppLovinAdapterAdViewListener.a(
			owner as AppLovinAdapterAdViewListener,
			argument as AppLovinAd
		)
		4 -> AppLovinFullscreenActivity.c(owner as AppLovinFullscreenActivity, argument as Long)
		20 -> com.ironsource.sdk.controller.v_2.r_2.a(owner as com.ironsource.sdk.controller.v_2.r_2, argument as String)
		16 -> {
			val tabLayoutMediator = owner as TabLayoutMediator
			val queue = argument as c0_2
			// queue.a is called even if the task throws.
			try {
				(tabLayoutMediator.task as Runnable).run()
			} finally {
				queue.a(tabLayoutMediator)
			}
		}
		22 -> UnityAdsImplementation.a(owner as IUnityAdsLoadListener, argument as String)
		5 -> AppLovinFullscreenActivity.a(
			owner as AppLovinFullscreenActivity,
			argument as n2_2
		)
		13 -> {
			val accessTokenAppId = owner as com.facebook.appevents.b_2
			val appEvent = argument as com.facebook.appevents.e_2
			if (!FensaTixHelper.isIgnored(com.facebook.appevents.i_2::class.java)) {
				try {
					// Sessions are shared, so adding the event is done under the same lock as the
					// session store.
					synchronized(com.facebook.appevents.i_2.a) {
						com.facebook.appevents.i_2.a.getOrCreateSession(accessTokenAppId)?.a(appEvent)
					}
					// Unless the flush behavior is 2, more than 100 queued events flush at once.
					// Otherwise a single flush is scheduled 15 seconds out, and only if none is
					// pending.
					if (FlushPolicy.getFlushBehavior() != 2 && com.facebook.appevents.i_2.a.getEventCount() > 100) {
						com.facebook.appevents.i_2.d(5)
					} else if (com.facebook.appevents.i_2.c == null) {
						com.facebook.appevents.i_2.c =
							com.facebook.appevents.i_2.b.schedule(com.facebook.appevents.i_2.d, 15L, TimeUnit.SECONDS)
					}
				} catch (e: Throwable) {
					FensaTixHelper.reportCrash(com.facebook.appevents.i_2::class.java, e)
				}
			}
		}
		7 -> com.applovin.impl.adview.a_2.t(owner as com.applovin.impl.adview.a_2, argument as WebView)
		15 -> {
			val context = owner as Context
			val logger = argument as com.facebook.appevents.k_2
            val bundle = Bundle()
            val classNames = arrayOf(
                "com.facebook.core.Core",
                "com.facebook.login.Login",
                "com.facebook.share.Share",
                "com.facebook.places.Places",
                "com.facebook.messenger.Messenger",
                "com.facebook.applinks.AppLinks",
                "com.facebook.marketing.Marketing",
                "com.facebook.gamingservices.GamingServices",
                "com.facebook.all.All",
                "com.android.billingclient.api.BillingClient",
                "com.android.vending.billing.IInAppBillingService"
            )
            val bundleKeys = arrayOf(
                "core_lib_included",
                "login_lib_included",
                "share_lib_included",
                "places_lib_included",
                "messenger_lib_included",
                "applinks_lib_included",
                "marketing_lib_included",
                "gamingservices_lib_included",
                "all_lib_included",
                "billing_client_lib_included",
                "billing_service_lib_included"
            )
            // Bit i is set when classNames[i] loads. For example, if only the Core and Login
            // classes are present, the mask is 0b11 = 3.
            var bitmask = 0
            for (index in classNames.indices) {
                val className = classNames[index]
                try {
                    Class.forName(className)
                    bundle.putInt(bundleKeys[index], 1)
                    bitmask = bitmask or (1 shl index)
                } catch (ignored: ClassNotFoundException) {
                }
            }
            val sharedPreferences =
                context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
            // The event is logged only when the set of found classes differs from the stored mask,
            // so an unchanged set logs nothing on later runs.
            if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                logger.g(bundle, "fb_sdk_initialize")
            }

		}
		21 -> InlineStoreActivity.b(
			owner as Map<String?, Bitmap?>,
			argument as A5_2
		)
		26 -> ShowOperationState.d(
			owner as ShowOperationState,
			argument as UnityAds.UnityAdsShowCompletionState
		)
		10 -> ImageViewUtils.b(owner as ImageView, argument as Bitmap)
		28 -> com.vungle.ads.internal.load.d_2.b(
			owner as com.vungle.ads.internal.load.h_2,
			argument as LoadedAd
		)
		12 -> {
			val list = owner as java.util.ArrayList<Pair<*, *>>?
			val batch = argument as y_2
			// A null list throws here. All pair callbacks run before any token refresh is applied.
			for (pair in list!!) {
				(pair.first as t_2).a(pair.second as z_2)
			}
			for (callback in batch.d as java.util.ArrayList<com.facebook.c_2>) {
				val token = callback.b
				val refreshResult = callback.a
				val permissionsCallSucceeded = callback.c
				val permissions = callback.d
				val declinedPermissions = callback.e
				val expiredPermissions = callback.f
				val refreshInProgress = callback.g.d
				val newAccessToken = refreshResult.accessToken
				val expiresAt = refreshResult.expiresAt
				val dataAccessExpirationTime = refreshResult.dataAccessExpirationTime
				val graphDomain = refreshResult.graphDomain
				try {
					val accessToken = com.facebook.e_2.f.u().c
					if (accessToken != null) {
						val accessToken2 = com.facebook.e_2.f.u().c
						val currentUserId = if (accessToken2 != null) accessToken2.i else null
						if (currentUserId === token.i) {
							// A new token is built only if something was actually refreshed.
							if (permissionsCallSucceeded.get() || newAccessToken != null || expiresAt != 0) {
								var expires: Date? =
									if (refreshResult.expiresAt != 0) {
										Date(refreshResult.expiresAt * 1000L)
									} else {
										token.a
									}
								// With no absolute expiry, expiresIn is counted from now; 3600
								// gives one hour ahead.
								if (refreshResult.expiresAt == 0 && refreshResult.expiresIn != 0) {
									expires = Date(Date().time + (refreshResult.expiresIn * 1000L))
								}
								val tokenString = if (newAccessToken != null) newAccessToken else token.e
								// If the permissions call failed, the old token's granted,
								// declined and expired lists are kept.
								val grantedPermissions = if (!permissionsCallSucceeded.get()) token.b else permissions
								val declined = if (!permissionsCallSucceeded.get()) token.c else declinedPermissions
								val expired = if (!permissionsCallSucceeded.get()) token.d else expiredPermissions
								val domain = if (graphDomain == null) token.k else graphDomain
								val dataAccessExpiration =
									if (dataAccessExpirationTime != null) Date(dataAccessExpirationTime * 1000L) else token.j
								com.facebook.e_2.f.u().c(AccessToken(tokenString, token.h, token.i,
									grantedPermissions, declined, expired, token.f, expires, Date(),
									dataAccessExpiration, domain), true)
							}
						}
					}
				} finally {
					// Cleared even when rebuilding the token throws, so a later refresh can start.
					refreshInProgress.set(false)
				}
			}
		}
		3 -> {
			val eventName = owner as String?
			val buttonText = argument as String
			ButtonTracker.track(eventName, buttonText)
		}
		24 -> BiddingBaseManager.b(owner as BiddingBaseManager, argument as String)
		18 -> {
			val countDownLatch = argument as CountDownLatch
			IronSourceThreadManager.b(owner as Runnable, countDownLatch)
		}
		else -> com.vungle.ads.internal.load.i_2.a(
			owner as com.vungle.ads.internal.load.j,
			argument as Throwable
		)
		*/
		else -> {}
		}
	}
}
