/*
 * Sets up process-wide services when the process starts and decides, each time the whole app comes
 * back to the foreground, whether to show an app-open ad over the current screen. Activity
 * callbacks keep the most recently started or resumed activity in currentActivity, and the
 * process-lifecycle ON_START handler reads it to decide where a loading dialog appears before the
 * ad step is scheduled. Shared preferences carry state between these paths: show_open_in_next_time
 * can suppress one ad, and is_foreground is written on every process start and stop.
 * AppPreferences.preferences is assigned in onCreate, before any activity callback can read or
 * write it.
 */
package com.valledex.speedmeter.app

import app.ads.AdEventListener
import app.ads.AdManager
import app.ads.AppOpenAdManager
import app.ads.AppPreferences
import app.ads.InterstitialManager
import app.ads.NativeAdBinder
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import billing.BillingStartListener
import app.callbacks.SdkCallbacks
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.android.billingclient.api.BillingClient
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import com.google.android.gms.maps.MapsInitializer
import config.RemoteConfig
import app.tasks.DispatchRunnable

/**
 * Registered both for per-activity callbacks and as a process lifecycle observer, so it sees
 * single screens as well as app-wide foreground and background changes.
 */
class MyApplication : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val logTag = MyApplication::class.java.simpleName
    private var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Activities are only created after Application.onCreate returns, so registering here
        // means no activity callback is missed.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Must be assigned before any AppPreferences read or write, including the ones in the
        // activity and process callbacks below.
        AppPreferences.preferences =
            applicationContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        RetrofitInstance.init(this)

        MapsInitializer.initialize(this, MapsInitializer.Renderer.LATEST, null)

        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production")
        config.setLogLevel(LogLevel.VERBOSE)
        config.enablePreinstallTracking()
        Adjust.initSdk(config)

        val billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(SdkCallbacks(8))
            .build()
        // startConnection takes the listener that receives the connection result, and that
        // listener is given the same client it reports on.
        billingClient.startConnection(BillingStartListener(billingClient))

        // Drop any native ad still held from before
        val nativeAdManager = NativeAdBinder.instance
        nativeAdManager.nativeAd?.destroy()
        nativeAdManager.nativeAd = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.e(logTag, "onActivityCreated: ")
        // Every newly created activity sets the flag back to true, so an ad suppressed by a false
        // value is only skipped if no activity was created in between.
        AppPreferences.putData(true, "show_open_in_next_time")
    }

    override fun onActivityStarted(activity: Activity) {
        // currentActivity follows the latest started or resumed activity; onStart uses it as the
        // host for the dialog and the ad.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference whichever activity is destroyed; until another activity starts or
        // resumes, onStart finds null and skips the open-ad path.
        this.currentActivity = null
    }

    /**
     * Dispatched by the process lifecycle once no activity of the app remains started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        Log.e(logTag, "onAppBackground: Ứng dụng đã bị đưa xuống Background")
        AppPreferences.preferences.edit().putBoolean("is_foreground", false).apply()
    }

    /**
     * Runs when the process comes to the foreground. A null currentActivity or the launcher screen
     * skips the ad path entirely, but is_foreground is still set to true at the end.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        val currentActivity = currentActivity

        if (currentActivity != null && currentActivity !is LauncherActivity) {
            val showOpenInNextTime = AppPreferences.getData(true, "show_open_in_next_time") as Boolean
            if (showOpenInNextTime) {
                Log.e(logTag, "onStart: can show open $currentActivity")
                val ad = AdManager.instance
                val appOpenAdManager = ad.appOpenAdManager
                // All four must hold: a manager exists, ads are enabled (default true), the stored
                // click count (default 0) is below the remote limit, and the remote switch is on.
                // Example: a count of 5 with a limit of 5 fails 5 < 5, so nothing is shown or
                // loaded.
                if (appOpenAdManager != null &&
                    AppPreferences.getData(true, "is_enable_ads") as Boolean &&
                    (AppPreferences.getData(0, "number_click_ads_to_limit") as Number).toInt() <
                    RemoteConfig.getInstance().getLong("number_click_ads_to_limit") &&
                    RemoteConfig.getInstance().getBoolean("is_show_open_ads")
                ) {
                    // The loaded ad is only usable within 4 hours of loading
                    if (appOpenAdManager.isShowingAd ||
                        appOpenAdManager.appOpenAd == null ||
                        System.currentTimeMillis() - appOpenAdManager.loadTime >= 14400000L ||
                        ad.setShowingOpen ||
                        InterstitialManager.instance.isAdShowing
                    ) {
                        Log.d(AppOpenAdManager.TAG, "Open Ad Can not show ad.")
                        // Any blocker, including a missing or stale ad, starts a fresh load
                        // instead of showing anything.
                        appOpenAdManager.loadAd()
                    } else if (System.currentTimeMillis() - ad.timeShowInterOther < AdManager.getDistanceTimeShowOtherAds()) {
                        Log.d(AppOpenAdManager.TAG, "Open ads reach limit time")
                    } else {
                        Log.d(AppOpenAdManager.TAG, "Open ads will show")
                        val adEventListener =
                            AdEventListener(appOpenAdManager, currentActivity)
                        // A translucent full-screen dialog with the loading layout and a white
                        // background covers the screen until the ad step runs; it is stored on
                        // appOpenAdManager.
                        appOpenAdManager.alertDialog = Dialog(
                            currentActivity,
                            android.R.style.Theme_Translucent_NoTitleBar
                        )
                        appOpenAdManager.alertDialog.run {
                            setContentView(
                                View.inflate(
                                    currentActivity,
                                    R.layout.dialog_loading_ad,
                                    null
                                )
                            )
                            setCanceledOnTouchOutside(false)
                            if (window != null) {
                                window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.WHITE))
                            }
                            // Showing a dialog on a finishing or destroyed activity fails with a
                            // window error, so it is only shown on a live one; the delayed task
                            // below is posted either way.
                            if (!currentActivity.isFinishing && !currentActivity.isDestroyed) show()
                        }
                        // The ad step runs 500 ms later on the main thread, after the loading
                        // dialog has had a chance to appear.
                        Handler(Looper.getMainLooper()).postDelayed(
                            DispatchRunnable(appOpenAdManager, adEventListener, currentActivity, 2),
                            500
                        )
                    }
                }
            } else {
                Log.e(logTag, "onStart: can't show open by (showOpenInNextTime = false)")
                // A false flag suppresses exactly one foreground return: it is reset to true here,
                // so the next return is checked again.
                AppPreferences.putData(true, "show_open_in_next_time")
            }
        }

        Log.e(logTag, "onStart: Ứng dụng trở lại foreground (khi người dùng mở lại ứng dụng).")
        AppPreferences.preferences.edit().putBoolean("is_foreground", true).apply()
    }

    override fun onActivityStopped(activity: Activity) {}
}
