/*
 * Tracks the foreground activity through Application.ActivityLifecycleCallbacks and loads an
 * app-open ad when asked. loadAd needs a current activity and stops once a click counter in Prefs
 * reaches a remote-config limit. It skips reloading while an ad is held and lastLoadTime is under
 * four hours old; otherwise it passes a new AppOpenLoadCallback, built with this manager, to
 * AppOpenAd.load.
 */
package com.zenlavo.ads

import support.AppOpenLoadCallback
import support.Prefs

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle

import androidx.lifecycle.t_2

import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

import config.RemoteConfigHelper

import java.util.Date

class AppOpenManager : t_2, Application.ActivityLifecycleCallbacks {
    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenLoadCallback? = null

    /**
     * Being lateinit, it must be assigned before loadAd runs, or reading it there throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    var currentActivity: Activity? = null

    var isLoading = false
    var lastLoadTime: Long = 0

    var loadingDialog: Dialog? = null

    fun loadAd() {
        if (currentActivity == null) return
        // No more ads once the stored click count reaches the remote limit
        if (Prefs.get(0, "number_click_ads_to_limit") >= RemoteConfigHelper.getInstance().getLong("number_click_ads_to_limit")) return

        // A loaded ad is kept for up to four hours
        if (appOpenAd != null && Date().time - lastLoadTime < 4 * 60 * 60 * 1000) {
            // Four hours is 14,400,000 ms. If lastLoadTime is three hours back, loadAd returns
            // here; at five hours it falls through and loads again.
            return
        }

        // A fresh callback is created for each load and kept in this field, which is what the !!
        // below reads.
        loadCallback = AppOpenLoadCallback(this)
        AppOpenAd.load(
            application.applicationContext,
            application.getString(R.string.id_admob_open_ads),
            AdRequest.Builder().build(),
            loadCallback!!
        )
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The field is cleared whichever activity is destroyed, so loadAd returns early until the
        // next onActivityStarted or onActivityResumed sets it again.
        currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}

    companion object {
        val TAG = AppOpenManager::class.simpleName
    }
}
