package app.holder

/* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
import F8.d0_2

import X.A0_2
import X.w_2

import app.database.F_2
import app.database.G_2
import app.database.t_2
import app.database.u_2

*/
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
import androidx.appcompat.app.z_2
import androidx.appcompat.widget.T_2
*/
import androidx.constraintlayout.widget.ConstraintLayout
/* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase

*/
import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView
/* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
import com.bumptech.glide.load.data.DataFetcher
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.vungle.ads.BaseAd
import com.vungle.ads.J_2
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter

*/
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
import o.v_2

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
*/

/**
 * Holds a single object whose role is chosen by [kind]; each interface method reads [value]
 * as the type it needs.
 */
@Suppress("UNCHECKED_CAST")
open class ObjectHolder(
    @JvmField var value: Any?,
    @JvmField val kind: Int
) : /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
    J_2, L6.b_2<Any>, X0.a_2, P5.a_2, SuccessContinuation<Any?, Any?>, U.b_2<Any>, r3.a_2, u_2<Any, InputStream>,
    a3.a_2<InputStream>, a3.h_2<InputStream>, F_2<InputStream>, v_2, T_2, Y.n_2, b1.r_2, w_2, AdViewParentApi, */ ViewBinding {

    /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
    /**
     * Copies the source map before wrapping it, so later changes to the source never show through
     * this read-only snapshot.
     */
    constructor(source: b1.k_2) : this(Collections.unmodifiableMap(HashMap(source.b as HashMap<Any?, Any?>)), 28)

    /**
     * No core threads and a SynchronousQueue: each task is handed straight to an idle thread or
     * starts a new one, with no upper bound, and idle threads exit after 60 seconds.
     */
    constructor(threadFactory: F1.a_2) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        11
    )
    */

    /**
     * The unstable client can be null when no provider matches the uri; e() and close() both
     * accept that.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        13
    )

    /**
     * The kind picks the starting value: 9 a map, 16 a deque, 17 null, 24 an empty reference, and
     * any other kind a counter starting at zero.
     */
    constructor(kind: Int) : this(
        when (kind) {
            9 -> ConcurrentHashMap<Any, Any>(16)
            16 -> ArrayDeque<Any>()
            17 -> null
            24 -> AtomicReference<Any?>(null)
            else -> AtomicLong()
        },
        kind
    )

    /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
    override fun a(): Class<InputStream> {
        return InputStream::class.java
    }

    @Throws(IOException::class)
    override fun d(data: InputStream) {
        (data as InputStream).close()
    }

    /**
     * Kinds 18, 19 and 20 choose an asset, context or resource based loader; every other kind
     * falls back to G_2.
     */
    override fun f(factory: a3.z_2): t_2<Any, InputStream> {
        return when (kind) {
            18 -> a3.b_2(0, value as AssetManager, this)
            19 -> a3.b_2(value as Context, this)
            20 -> a3.b_2(value as Resources, factory.b(Uri::class.java, InputStream::class.java))
            else -> G_2(this)
        }
    }

    override fun l(manager: AssetManager, path: String): DataFetcher<InputStream> =
        com.bumptech.glide.load.data.k_2(manager, path, 0)

    override fun b(): Any {
        val factory = (value as X5.c_2)
        return W2.q_2(
            (factory.a as Z2.e_2),
            factory.b as Z2.e_2,
            factory.c as Z2.e_2,
            factory.d as Z2.e_2,
            factory.e as W2.m_2,
            factory.f as W2.m_2,
            factory.g as com.google.android.material.internal.d_2
        )
    }

    override fun get(): Any {
        val appContext = (value as L6.c_2).a as Context
        return k0.e_2.a(com.facebook.login.t_2(I6.p_2.f), I6.q_2(appContext, 0))
    }

    override fun h(uri: Uri): DataFetcher<InputStream> {
        return com.bumptech.glide.load.data.a_2((value as ContentResolver), uri, 0)
    }

    /**
     * A null settings result skips sending cached reports but still completes normally, so startup
     * is not failed.
     */
    override fun then(appSettingsDataTask: Any?): Task<Any?> {
        if (appSettingsDataTask == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings at app startup. Cannot send cached reports",
                null
            )
            return Tasks.forResult(null)
        } else {
            R5.n_2.a(((value as O0.a_2).c as R5.n_2))
            val controller = (value as O0.a_2).c as R5.n_2
            controller.m.t(controller.e.a, null)
            // trySetResult does not throw if the result was already set, so repeated settings
            // results are harmless.
            controller.q.trySetResult(null)
            return Tasks.forResult(null)
        }
    }

    override fun m(id: Int, theme: Resources.Theme?, resources: Resources): InputStream {
        return resources.openRawResource(id)
    }

    override fun c(menu: o.k_2, allMenusAreClosing: Boolean) {
        (value as z_2).p(menu)
    }

    override fun p(menu: o.k_2): Boolean {
        val cb: Window.Callback? = (value as z_2).l.callback
        // 108 is AppCompat's support action bar feature id
        cb?.onMenuOpened(108, menu)
        return true
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return da.a_2.b(
            WebViewProviderBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface {
        return da.a_2.b(
            DropDataContentProviderBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).dropDataProvider
        ) as DropDataContentProviderBoundaryInterface
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return da.a_2.b(
            ProfileStoreBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return da.a_2.b(
            StaticsBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return da.a_2.b(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun q(bundle: Bundle) {
        (value as G5.c_2).a("clx", "_ae", bundle)
    }

    /**
     * A click is reported as both clicked and opened, in that order.
     */
    override fun onAdClicked(ad: BaseAd) {
        val adapter = value as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter)!!.onAdClicked(adapter)
            VungleInterstitialAdapter.j(adapter)!!.onAdOpened(adapter)
        }
    }

    override fun onAdEnd(ad: BaseAd) {
    }

    override fun onAdFailedToLoad(ad: BaseAd, adError: VungleError) {
        val error: AdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, error.toString())
        val adapter = value as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter)!!.onAdFailedToLoad(adapter, error)
        }
    }

    /**
     * Play failures are only logged; the listener is not told.
     */
    override fun onAdFailedToPlay(ad: BaseAd, adError: VungleError) {
        val error: AdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, error.toString())
    }

    override fun onAdImpression(ad: BaseAd) {
    }

    override fun onAdLeftApplication(ad: BaseAd) {
        val adapter = value as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter)!!.onAdLeftApplication(adapter)
        }
    }

    override fun onAdLoaded(ad: BaseAd) {
        val adapter = value as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter)!!.onAdLoaded(adapter)
        }
    }

    override fun onAdStart(ad: BaseAd) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Goes to the view's own super implementation, not back into this listener
        AdView.`access$001`(value as AdView, newConfig)
    }

    /**
     * The selection has one placeholder, so selectionArgs is expected to hold exactly one value. A
     * missing client or a RemoteException both give null instead of throwing.
     */
    override fun e(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = (value as ContentProviderClient?)
        if (client == null) {
            return null
        } else try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun close() {
        val client = (value as ContentProviderClient?)
        client?.release()
    }

    override fun g(p0: Int) {
    }

    override fun i(p0: Int, p1: Float) {
    }

    override fun j(p0: View): Boolean {
        val currentItem: Int = (p0 as ViewPager2).currentItem
        val mViewPager2 = (value as i1.g_2).e as ViewPager2
        // Advances one page only when r is set; the view is always reported as handled.
        if (mViewPager2.r) {
            mViewPager2.c(currentItem + 1, true)
        }
        return true
    }

    override fun n(p0: Int) {
    }

    override fun k(): Array<String>? {
        return (value as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Removes the callback registered by the previous call before adding a new one, so at most one
     * callback from this owner stays in the list. The insets pass through unchanged.
     */
    override fun o(v: View, insets: A0_2): A0_2 {
        val owner = value as b5.h_2
        val current = owner.m
        if (current != null) {
            owner.f.Q.remove(current)
        }
        val callback = b5.g_2(owner.i, insets)
        owner.m = callback
        val callbacks = owner.f.Q
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }
    */

    /**
     * Kind 7 holds the inflated layout; every other kind is expected to hold a TextView.
     */
    override fun getRoot(): View {
        return when (kind) {
            7 -> (value as ConstraintLayout)
            else -> (value as TextView)
        }
    }

    /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
    /**
     * Gives null when the serializer has no map or the map has no entry for saved.
     */
    fun getCached(serializer: H9.g_2, saved: L9.q_2<*>): Any? =
        (value as ConcurrentHashMap<H9.g_2, Map<Any?, Any?>>)[serializer]?.get(saved)
    */

    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun toString(): String {
        return when (kind) {
            2 -> (value as String)
            else -> super.toString()
        }
    }

    /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
    /**
     * Locks on the class, so every holder shares one lock. Returns the stored id and stores the
     * next one, wrapping Int.MAX_VALUE to 0. With 5 stored and a maximum of 1000 it returns 5 and
     * stores 6.
     */
    fun nextJobSchedulerId(maxJobIdInclusive: Int): Int {
        var id = 0
        synchronized(ObjectHolder::class.java) {
            val db = (value as WorkDatabase)
            db.beginTransaction()
            try {
                // Get and increment stored JobScheduler ID
                val value = db.c().p("next_job_scheduler_id")
                // A missing key counts as 0, so the first call returns 0.
                id = if (value != null) value.toInt() else 0
                // Cap the ID based on maximum possible ID, and reset if needed
                val nextId =
                    if (id == Integer.MAX_VALUE) 0 else id + 1
                db.c().u(k1.c_2("next_job_scheduler_id", nextId))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }

            // Check to make sure we don't go over the maximum allowable id
            if (id < 0 || id > maxJobIdInclusive) {
                (value as WorkDatabase).c()
                    .u(k1.c_2("next_job_scheduler_id", 1))
                // An id outside 0..maxJobIdInclusive is replaced by 0 and the stored value is
                // reset to 1. With 1001 stored and a maximum of 1000 this returns 0, not 1001.
                id = 0
            }
        }

        return id
    }

    /**
     * Reuses a pooled instance when one is available, otherwise creates a new one.
     */
    fun acquire(): Y2.b_2 {
        synchronized((value as ArrayDeque<Y2.b_2>)) {
            val zipFile = (value as ArrayDeque<Y2.b_2>).poll()
            return zipFile ?: Y2.b_2()
        }
    }

    fun release(calldx: Y2.b_2) {
        synchronized((value as ArrayDeque<Y2.b_2>)) {
            // The pool keeps at most 10 instances; extra ones are dropped and left to the garbage
            // collector.
            if ((value as ArrayDeque<Y2.b_2>).size < 10) {
                (value as ArrayDeque<Y2.b_2>).offer(calldx)
            }
        }
    }

    fun off(headers: d0_2, payload: ByteArray?) {
        P8.b_2.c()
        try {
            // Without a payload the path has no query part. With one, the encoded payload follows
            // "?" and q is set first.
            var str = "/" + ((this.value as I8.j).j.d as String)
            if (payload != null) {
                (value as I8.j).q = true
                str = str + "?" + z5.e_2.c.c(payload)
            }
            // Shared lock on n.w, so concurrent writes to n are not interleaved.
            synchronized((value as I8.j).n.w) {
                I8.i_2.k((value as I8.j).n, headers, str)
            }
        } catch (th: Throwable) {
            // The closing call runs on both paths. If it also fails while handling an error, that
            // second error is attached as suppressed and the original one is rethrown.
            try {
                P8.b_2.a.javaClass
            } catch (th2: Throwable) {
                th.addSuppressed(th2)
            }
            throw th
        }
        P8.b_2.a.javaClass
    }
    */

    companion object {

        /* Vungle, Firebase Crashlytics, Glide, AppCompat, AndroidX WebKit/core/ViewPager2/WorkManager, kotlinx-serialization, OkHttp and Facebook SDK internals, not part of this app's build:
        @JvmStatic
        fun assertEmpty(list: List<*>) {
            val iterator = list.iterator()
            // Throws on the first element found; an empty list passes.
            if (iterator.hasNext()) {
                throw A.c_2.f(iterator)
            }
        }
        */

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ObjectHolder {
            // All three child views must exist; the first missing one raises a
            // NullPointerException naming its resource.
            val root = inflater.inflate(2131558507, null, false)
            val i = 2131362209
            run {
                val viewInOwner = ViewBindings.findChildViewById(root, i) as GlideIntegrateImageView?
                if (viewInOwner != null) {
                    val i2 = 2131362210
                    val viewInOwner2 = ViewBindings.findChildViewById(root, i2) as GlideIntegrateImageView?
                    if (viewInOwner2 != null) {
                        val i3 = 2131362868
                        val viewInOwner3 = ViewBindings.findChildViewById(root, i3) as TextView?
                        if (viewInOwner3 != null) {
                            return ObjectHolder(root as ConstraintLayout, 7)
                        } else {
                            val id = root.resources.getResourceName(i3)
                            throw NullPointerException("Missing required view with ID: " + id)
                        }
                    } else {
                        val id = root.resources.getResourceName(i2)
                        throw NullPointerException("Missing required view with ID: " + id)
                    }
                } else {
                    val id = root.resources.getResourceName(i)
                    throw NullPointerException("Missing required view with ID: " + id)
                }
            }
        }
    }
}
