/*
 * Loads one native ad for the history list and hands the outcome to the caller's callback through
 * TaskDispatcher and AdListenerCallback, which both get that callback and the activity. The
 * request goes out only when ButtonGuard allows ads, no load is running and the remote flag is on.
 * The shared instance keeps the loading flag, so every screen using it shares one in-flight
 * request.
 */
package app.ads

import android.app.Activity
import android.util.Log
import com.valledex.speedmeter.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import config.RemoteConfig
import app.dispatch3.TaskDispatcher
import app.platform.ButtonGuard

class ItemNativeAdLoader {
    var loading = false

    fun loadItemNative(activity: Activity, callback: (Any?, Any?) -> Any?) {
        // Only this check reports back, with false and null; the loading and flag checks below
        // return without ever invoking callback.
        if (!ButtonGuard.canShowAds(activity)) {
            callback.invoke(false, null)
            return
        }
        if (loading) return
        val isShow =
            RemoteConfig
                .getInstance()
                .getBoolean("is_show_item_native_history")
        if (!isShow) return
        val adItemCode = activity.getString(R.string.unit_native_ads_screen_history)
        // Set before loadAd, so a second call during this load returns at the loading check above.
        loading = true
        Log.e(logTag, "loadItemNative: screen_history")
        val adLoaderItem: AdLoader = AdLoader
            .Builder(activity, adItemCode)
            .forNativeAd(TaskDispatcher(9, callback, activity))
            .withAdListener(
                AdListenerCallback(
                    callback,
                    this,
                    activity,
                    5,
                ),
            )
            .withNativeAdOptions(
                NativeAdOptions
                    .Builder()
                    .setVideoOptions(VideoOptions.Builder().build())
                    .build(),
            )
            .build()
        adLoaderItem.loadAd(AdRequest.Builder().build())
    }

    companion object {
        val logTag = ItemNativeAdLoader::class.simpleName

        /** The one loader of the history list's native ads. */
        val instance = ItemNativeAdLoader()
    }
}
