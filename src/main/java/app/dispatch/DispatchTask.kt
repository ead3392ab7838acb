package app.dispatch

/* Library internals (AppLovin, ironSource, InMobi, Vungle, Mintegral, Facebook, Firebase Crashlytics, Google datatransport), not part of this app's build:
import adload.AdLoadCallback

*/
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
/* Library internals (AppLovin, ironSource, InMobi, Vungle, Mintegral, Facebook, Firebase Crashlytics, Google datatransport), not part of this app's build:
import androidx.appcompat.widget.f1_2

import classifier.ScoreClassifier

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d2_2
import com.applovin.impl.e2_2
import com.applovin.impl.k0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n2_2
import com.applovin.impl.r1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinAd
*/
import com.valledex.speedmeter.data.model.LiveWebcam
/* Library internals (AppLovin, ironSource, InMobi, Vungle, Mintegral, Facebook, Firebase Crashlytics, Google datatransport), not part of this app's build:
import com.facebook.internal.U_2
import com.facebook.q_2
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.ump.FormError
import com.inmobi.media.C8_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.Ea
import com.ironsource.K2_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.h3_2
import com.ironsource.je
import com.ironsource.le
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.re
import com.vungle.ads.internal.downloader.p_2
import com.vungle.ads.internal.load.h_2
import com.vungle.ads.internal.p0_2

import common.CloseUtils

import completion.TaskCallback

import counters.AdCounterStore

import encoding.EventEncoder

import hooks.InterstitialAdHook
import hooks.InterstitialAdManager
import hooks.MapRunnable
import hooks.RewardedAdHook
import hooks.VoteSuccessListener

*/
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

/* Library internals (AppLovin, ironSource, InMobi, Vungle, Mintegral, Facebook, Firebase Crashlytics, Google datatransport), not part of this app's build:
import labels.ButtonLabelHelper
import labels.LabelStore
import labels.LabelTextUtils

import metadata.FileStore
import metadata.JsonMetadata

*/
import org.json.JSONObject

/* Library internals (AppLovin, ironSource, InMobi, Vungle, Mintegral, Facebook, Firebase Crashlytics, Google datatransport), not part of this app's build:
import runtime.TransportRuntime

import app.fensatix.FensaTixHelper

import store.EventStore

import tasks.EventSchedulingTask

import transport.EventResult
import transport.TransportDestination
*/

/**
 * Runnable that performs one of several deferred calls, selected by [kind],
 * using the stored [target], [argument], [extra] and [payload] values.
 */
class DispatchTask constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val payload: Any?,
) : Runnable {

    /**
     * Same slot layout as the primary constructor with argument and target swapped in the
     * parameter list. The String type of argument keeps the two signatures distinct.
     */
    constructor(kind: Int, argument: String?, target: Any?, extra: Any?, payload: Any?) :
        this(kind, target, argument, extra, payload)

    /* ironSource SDK internals (native ad adapter constructor), not part of this app's build:
    /**
     * Fixes kind to 1. The adapter goes to target, the listener to extra and the json to payload,
     * which is the layout branch 1 reads back.
     */
    constructor(
        adapter: IronSourceNativeAdAdapter?,
        json: JSONObject?,
        listener: NativeAdSmashListener?,
        argument: String?,
    ) : this(1, adapter, argument, listener, json)
    */

    /**
     * These three overloads put kind last and differ only in where the Context parameter sits.
     * That keeps their JVM signatures apart while all of them store the Context in target.
     */
    constructor(extra: Any?, context: Context?, argument: Any?, payload: Any?, kind: Int) :
        this(kind, context, argument, extra, payload)

    constructor(extra: Any?, argument: Any?, context: Context?, payload: Any?, kind: Int) :
        this(kind, context, argument, extra, payload)

    constructor(target: Any?, extra: Any?, argument: Any?, payload: Any?, kind: Int) :
        this(kind, target, argument, extra, payload)

    /* AppLovin / InMobi / Facebook SDK internals (their constructors), not part of this app's build:
    /**
     * Fixes kind to 20. Branch 20 reads the view from extra and the uri from payload.
     */
    constructor(argument: String?, target: com.applovin.impl.sdk.k_2?, view: ImageView?, uri: Uri?) :
        this(20, target, argument, view, uri)

    /**
     * Kind 28 has no branch of its own and runs through the else branch. That branch reads the
     * json from payload and the String from extra.
     */
    constructor(argument: String?, target: C8_2?, json: JSONObject?, extra: String?) :
        this(28, target, argument, extra, json)

    /**
     * Fixes kind to 8. The json is stored in payload and the path id in extra, as branch 8
     * expects.
     */
    constructor(json: JSONObject?, argument: String?, target: ButtonLabelHelper?, extra: String?) :
        this(8, target, argument, extra, json)
    */

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The branch is chosen only by kind. Each branch unpacks target, argument, extra and
        // payload in its own order, so a constructor must store values in the slots its kind
        // reads. Any kind not matched here falls to the else branch.
        when (kind) {
            /* InMobi and ironSource SDK internals, not part of this app's build:
            0 -> {
                val context = target as Context?
                val s = argument as String?
                val sdkInitializationListener = extra as SdkInitializationListener?
                val jsonObject = payload as JSONObject?
                InMobiSdk.a(context, sdkInitializationListener, s, jsonObject)
            }
            1 -> {
                val nativeAdAdapter = target as IronSourceNativeAdAdapter?
                val jsonObject = payload as JSONObject?
                val nativeAdSmashListener = extra as NativeAdSmashListener?
                val s = argument as String?
                IronSourceNativeAdAdapter.a(nativeAdAdapter, jsonObject, nativeAdSmashListener, s)
            }
            2 -> {
                val melveLixNativeAd = target as LevelPlayNativeAd?
                val adapterNativeAdData = extra as AdapterNativeAdData?
                val adapterNativeAdViewBinder = argument as AdapterNativeAdViewBinder?
                val adInfo = payload as AdInfo?
                LevelPlayNativeAd.b(melveLixNativeAd, adapterNativeAdData, adapterNativeAdViewBinder, adInfo)
            }
            */
            3 -> {
                val activity = target as AppCompatActivity
                // The dialog is touched only while the activity is alive. When the dialog is no
                // longer showing, the callback is never invoked.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val dialog = extra as AlertDialog
                    if (dialog.isShowing) {
                        dialog.dismiss()
                        (argument as (LiveWebcam) -> Unit).invoke(payload as LiveWebcam)
                    }
                }
            }
            /* Google datatransport and Firebase Crashlytics internals, not part of this app's build:
            4 -> {
                val destination = extra as TransportDestination
                val callback = argument as TaskCallback
                val event = payload as EventResult?
                val runtime = target as TransportRuntime
                val logger = TransportRuntime.logger
                try {
                    // The callback completes exactly once on every path. A missing backend reports
                    // an IllegalArgumentException, and a failure in decorate or execute reports
                    // the caught exception.
                    val backend = runtime.backendRegistry.getBackend(destination.backendName)
                    if (backend == null) {
                        val message = "Transport backend '${destination.backendName}' is not registered"
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        val decorated = (backend as EventEncoder).decorate(event)
                        (runtime.scheduler as EventStore).execute(
                            EventSchedulingTask(
                                runtime,
                                destination,
                                decorated,
                                4
                            )
                        )
                        // Success means the scheduling task was handed to the scheduler, not that
                        // the event was delivered.
                        callback.onComplete(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    callback.onComplete(e)
                }
            }
            5 -> {
                val userMetadata = target as f1_2
                val reference = (userMetadata.g as AtomicMarkableReference<*>).reference as String?
                val sessionIdentifier = argument as String?
                val fileStore = userMetadata.a as FileStore
                // The user-data file is written only when a user id is set. With no id, any
                // existing file is left unchanged.
                if (reference != null) {
                    val userId = (userMetadata.g as AtomicMarkableReference<*>).reference as String?
                    val userDataFile = fileStore.fileProvider.getSessionFile(sessionIdentifier, "user-data")
                    var writer: BufferedWriter? = null
                    try {
                        val userData = JsonMetadata()
                        userData.put("userId", userId)
                        val userDataStr = userData.toString()
                        // The file holds one JSON object, for example {"userId":"abc"}, in
                        // FileStore.CHARSET.
                        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(userDataFile), FileStore.CHARSET))
                        writer.write(userDataStr)
                        writer.flush()
                    } catch (e: Exception) {
                        // A write failure is only logged, so key and entry data below are still
                        // written.
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        // Runs even when the writer was never opened, which leaves it null.
                        CloseUtils.closeQuietly(writer, "Failed to close user metadata file.")
                    }
                }

                // Unlike the user id, keys and entries are non-null casts, so a null here throws.
                // Empty collections skip the write.
                val keys = extra as Map<String, String>
                if (keys.isNotEmpty()) {
                    fileStore.writeKeyData(sessionIdentifier, keys, false)
                }
                val entries = payload as List<String>
                if (entries.isNotEmpty()) {
                    fileStore.writeEntries(sessionIdentifier, entries)
                }
            }
            */
            /* Facebook SDK internals (ad hooks, crash shield, button classifier), not part of this app's build:
            6 -> {
                val hook = target as InterstitialAdHook?
                val completionHandler = extra as Runnable?
                val listener = argument as VoteSuccessListener?
                val params = payload as ArrayList<*>?
                if (!FensaTixHelper.isIgnored(InterstitialAdHook::class.java)) {
                    try {
                        val listenerInterface = hook!!.listenerInterface
                        // The proxy implements the hook's listener interface and routes its calls
                        // to MapRunnable in mode 0 with the completion handler.
                        val proxy = Proxy.newProxyInstance(
                            listenerInterface.classLoader, arrayOf(listenerInterface), MapRunnable(hook, completionHandler, 0)
                        )
                        val args = hook.paramsBuilder.build(listener, params)
                        val targetClass = hook.targetClass
                        val targetMethod = hook.targetMethod
                        var instance: Any? = null
                        // When the instance lookup fails or the hook is ignored, instance stays
                        // null and the method is still invoked with it.
                        if (!FensaTixHelper.isIgnored(hook)) {
                            try {
                                instance = hook.instance
                            } catch (th: Throwable) {
                                FensaTixHelper.reportCrash(hook, th)
                            }
                        }
                        InterstitialAdManager.invokeMethod(targetClass, instance, targetMethod, args, proxy)
                    } catch (th: Throwable) {
                        FensaTixHelper.reportCrash(InterstitialAdHook::class.java, th)
                    }
                }
            }
            7 -> {
                val hook = target as RewardedAdHook?
                val completionHandler = extra as Runnable?
                val listener = argument as VoteSuccessListener?
                val params = payload as ArrayList<*>?
                if (!FensaTixHelper.isIgnored(RewardedAdHook::class.java)) {
                    try {
                        val listenerInterface = hook!!.listenerInterface
                        val proxy = Proxy.newProxyInstance(
                            listenerInterface.classLoader,
                            arrayOf(listenerInterface),
                            MapRunnable(hook, arrayOf<Any?>(completionHandler), 1)
                        )
                        val args = hook.buildParams(listener, params)
                        // A null parameter list from buildParams skips the invocation silently.
                        if (args != null) {
                            val targetClass = hook.targetClass
                            val targetMethod = hook.targetMethod
                            var instance: Any? = null
                            if (!FensaTixHelper.isIgnored(hook)) {
                                try {
                                    instance = hook.instance
                                } catch (th: Throwable) {
                                    FensaTixHelper.reportCrash(hook, th)
                                }
                            }
                            InterstitialAdManager.invokeMethod(targetClass, instance, targetMethod, args, proxy)
                        }
                    } catch (th: Throwable) {
                        FensaTixHelper.reportCrash(RewardedAdHook::class.java, th)
                    }
                }
            }
            8 -> {
                val json = payload as JSONObject?
                val buttonText = argument as String?
                val labelHelper = target as ButtonLabelHelper?
                val pathId = extra as String?
                if (!FensaTixHelper.isIgnored(ButtonLabelHelper::class.java)) {
                    try {
                        // The inner catch swallows every Exception, including the NPE from a null
                        // labelHelper. Only Errors reach the outer crash report.
                        try {
                            // The app name is lowercased with the default locale, so feature and
                            // text values can differ between device locales.
                            val appName = U_2.n(q_2.a()).lowercase(Locale.getDefault())
                            val features = LabelTextUtils.computeFeatures(appName, json)
                            val text = LabelTextUtils.buildText(buttonText, labelHelper!!.screenName, appName)
                            if (features != null) {
                                // Predicts for a single sample, so only labels[0] is used.
                                val labels = ScoreClassifier.predict(2, arrayOf(features), arrayOf(text))
                                if (labels != null) {
                                    val label = labels[0]
                                    // Every predicted label is saved for the path, including
                                    // "other". Only other labels are recorded with their text and
                                    // features.
                                    LabelStore.save(pathId, label)
                                    if (label != "other") {
                                        val seenLabels = ButtonLabelHelper.seenLabels
                                        LabelTextUtils.record(label, buttonText, features)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                            // classification failures are ignored
                        }
                    } catch (th: Throwable) {
                        FensaTixHelper.reportCrash(ButtonLabelHelper::class.java, th)
                    }
                }
            }
            */
            /* AppLovin SDK internals, not part of this app's build:
            9 -> {
                val builder = target as e2_2?
                val s = argument as String?
                val operation = extra as d2_2?
                val jsonObject = payload as JSONObject?
                e2_2.b(builder, s, operation, jsonObject)
            }
            10 -> {
                val activity = argument as Activity?
                val uri = payload as Uri?
                com.applovin.impl.f1_2.c(
                    target as com.applovin.impl.f1_2?,
                    extra as com.applovin.impl.adview.a_2?,
                    activity,
                    uri
                )
            }
            11 -> {
                val activity = argument as Activity?
                val uri = payload as Uri?
                com.applovin.impl.f1_2.d(target as com.applovin.impl.f1_2?, extra as AppLovinNativeAdImpl?, activity, uri)
            }
            12 -> {
                val host = argument as String?
                val path = payload as String?
                com.applovin.impl.j.a(target as com.applovin.impl.j?, extra as com.applovin.impl.j.b_2?, host, path)
            }
            13 -> {
                val context = target as Context?
                val adInfo = payload as com.applovin.impl.i_2?
                MaxFullscreenAdImpl.p(extra as MaxFullscreenAdImpl?, argument as Activity?, context, adInfo)
            }
            14 -> {
                val s = extra as String?
                val activity = payload as Activity?
                MaxFullscreenAdImpl.d(target as MaxFullscreenAdImpl?, argument as String?, s, activity)
            }
            15 -> {
                val activity = argument as Activity?
                val observer = payload as AppLovinFullscreenAdViewObserver?
                n2_2.c(target as n2_2?, activity, observer, extra as ViewGroup?)
            }
            16 -> {
                com.applovin.impl.privacy.cmp.a_2.d(
                    argument as k0_2?,
                    payload as com.applovin.impl.privacy.cmp.a_2.a_3?,
                    target as com.applovin.impl.privacy.cmp.a_2?,
                    extra as FormError?
                )
            }
            17 -> {
                val s = extra as String?
                val throwable = payload as Throwable?
                r1_2.e(target as r1_2?, argument as String?, s, throwable)
            }
            18 -> {
                val map = extra as Map<String, String>?
                val map1 = payload as Map<String, String>?
                EventServiceImpl.b(target as EventServiceImpl?, argument as String?, map, map1)
            }
            19 -> {
                val file = extra as File?
                com.applovin.impl.sdk.c_2.b(
                    target as com.applovin.impl.sdk.c_2?,
                    file,
                    argument as com.applovin.impl.sdk.c_2.c_3?,
                    payload as com.applovin.impl.sdk.c_2.a_2?
                )
            }
            20 -> {
                val view = extra as ImageView?
                val uri = payload as Uri?
                ImageViewUtils.e(argument as String?, target as com.applovin.impl.sdk.k_2?, view, uri)
            }
            21 -> {
                val view = argument as AppLovinAdView?
                val code = payload as AppLovinAdViewDisplayErrorCode?
                t2_2.C(target as AppLovinAdViewEventListener?, extra as AppLovinAd?, view, code)
            }
            */
            /* ironSource SDK internals, not part of this app's build:
            22 -> {
                val h = argument as h3_2?
                val l = payload as Long?
                Ea.b(target as Ea?, extra as K2_2?, h, l)
            }
            23 -> {
                val action = argument as le?
                val context = payload as Context?
                re.h(extra as je?, target as Context?, action, context)
            }
            */
            /* Vungle (Liftoff) SDK internals, not part of this app's build:
            24 -> {
                p0_2.a(extra as p0_2?, target as Context?, argument as String?, payload as AdLoadCallback?)
            }
            25 -> {
                // Branches 25 and 26 share the same types but in different slots. Here the File is
                // in target and the loader in extra. In 26 the request is in target and the loader
                // in argument.
                val downloadRequest = argument as p_2?
                val params = payload as h_2?
                com.vungle.ads.internal.load.d_2.a(
                    target as File?,
                    extra as com.vungle.ads.internal.load.d_2?,
                    downloadRequest,
                    params
                )
            }
            26 -> {
                val loader = argument as com.vungle.ads.internal.load.d_2?
                val downloader = payload as com.vungle.ads.internal.downloader.d_2?
                com.vungle.ads.internal.load.d_2.c(target as p_2?, extra as h_2?, loader, downloader)
            }
            */
            /* Mintegral mediation adapter internals, not part of this app's build:
            27 -> {
                val tag = MintegralMediationAdapter.TAG
                val sdk = MintegralMediationAdapter.c
                val callback = payload as InitializationCompleteCallback?
                val context = target as Context?
                val initListener = AdCounterStore(2, context, callback)
                sdk.init(argument as Map<String, String>?, context, initListener)
            }
            */
            /* InMobi SDK internals, not part of this app's build:
            else -> {
                // Also handles kind 28. The target is passed second here, after the String
                // argument.
                val jsonObject = payload as JSONObject?
                val s = extra as String?
                C8_2.a(argument as String?, target as C8_2?, jsonObject, s)
            }
            */
        }
    }
}
