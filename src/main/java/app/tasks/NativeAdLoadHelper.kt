package app.tasks

import android.view.View
import app.ads.NativeAdBinder
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.facebook.shimmer.ShimmerFrameLayout
/* Imports of the Firebase Remote Config internals commented out below:
import app.errors.FetchClientException
import app.errors.FetchException
import app.installations.InstallationToken
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.HashMap
*/

/**
 * Shared holder for two callbacks: a native ad load listener, and a continuation
 * that runs a fetch once the installation ID and auth token tasks are done.
 */
class NativeAdLoadHelper(
    val target: Any?,     // NativeAdBinder, or FetchHandler
    val primary: Any?,    // first NativeAdView, or installation ID task
    val secondary: Any?,  // second NativeAdView, or auth token task
    val context: Any?,    // SpeedometerActivity, or fetch date
    val extra: Any?       // shimmer layout, or fetch parameters
    ) : com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    /* Firebase Remote Config internals (fetch handler), not part of this app's build:
    , Continuation<Any?, Any?>
    */
{

    /**
     * Only valid for an instance built with the ad-listener arguments. The casts throw if the
     * fields hold fetch objects instead.
     */
    override fun onNativeAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd) {
        val binder = target as app.ads.NativeAdBinder
        nativeAd.setOnPaidEventListener(app.callbacks.SdkCallbacks(28))
        binder.nativeAd = nativeAd
        // The same ad object is bound to both views.
        NativeAdBinder.populateNativeAd(nativeAd, primary as com.google.android.gms.ads.nativead.NativeAdView)
        NativeAdBinder.populateNativeAd(nativeAd, secondary as com.google.android.gms.ads.nativead.NativeAdView)
        // Throws if no activity was captured. If the activity is already destroyed, the ad is
        // destroyed instead of being left bound to dead views.
        if (((context as SpeedometerActivity?)!!).isDestroyed) {
            nativeAd.destroy()
        } else {
            // While the loader still reports loading, the shimmer is made visible. Otherwise it is
            // wound down. Every shimmer call is skipped when no layout was given.
            val b = binder.adLoader.isLoading()
            val layout = extra as ShimmerFrameLayout?
            if (b) {
                layout?.setVisibility(View.VISIBLE)
                layout?.startShimmer()
            } else {
                layout?.stopShimmer()
                layout?.hideShimmer()
            }
        }
    }

    /* Firebase Remote Config internals (fetch handler), not part of this app's build:
    /**
     * Only valid for an instance built with the fetch arguments. The ID task is checked before the
     * token task, so if both failed, only the ID failure is reported.
     */
    override fun then(task: Task<Any?>): Any? {
        val date = context as Date?
        @Suppress("UNCHECKED_CAST")
        val params = extra as HashMap<String, String>?
        val handler = target as FetchHandler
        val idTask = primary as Task<*>
        val result: Task<*>
        if (!idTask.isSuccessful) {
            result = Tasks.forException<FetchResponse>(
                FetchClientException("Firebase Installations failed to get installation ID for fetch.", idTask.exception)
            )
        } else {
            val tokenTask = secondary as Task<*>
            if (!tokenTask.isSuccessful) {
                result = Tasks.forException<FetchResponse>(
                    FetchClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.exception)
                )
            } else {
                val installationId = idTask.result as String?
                val authToken = (tokenTask.result as InstallationToken).token
                // A FetchException becomes a failed task instead of being thrown. Any other
                // exception from the fetch escapes this method.
                result = try {
                    val response = handler.fetch(installationId, authToken, date, params)
                    // A non-zero status is returned as is; otherwise the fetched data is cached first.
                    if (response.status != 0) {
                        Tasks.forResult(response)
                    } else {
                        // The fetched data is written to the cache before the continuation runs on
                        // the handler's executor. A failed cache write skips the continuation.
                        handler.fetchedCache.put(response.fetchedData)
                            .onSuccessTask(handler.executor, FetchContinuation(response, 0))
                    }
                } catch (e: FetchException) {
                    Tasks.forException<FetchResponse>(e)
                }
            }
        }
        return result
    }
    */
}
