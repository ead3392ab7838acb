package app.dispatch2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.ads.AppPreferences
import com.valledex.speedmeter.R
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.language.LanguageActivity
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig
import kotlinx.coroutines.launch
import app.ui.language.LanguageScreenAction
import app.listeners.ClickDispatcher
import app.ui.PermissionHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min
/* Imports of the library branches below (InMobi, ironSource, Facebook, Adjust, EasyFloat, Lottie,
 * AndroidX/Room/Crashlytics internals and other outside SDKs), not part of this app's build:
import access.AccessChecks
import actions.PendingAction
import androidx.appcompat.widget.f1_2
import androidx.fragment.app.c0_2
import androidx.lifecycle.J_2
import androidx.lifecycle.l_2
import androidx.room.L_2
import androidx.room.S
import capi.ConversionsTransformer
import capi.CustomEventField
import capi.ResponseHandler
import capi.TransformerSingleton
import capi.UserAndAppDataField
import com.adjust.sdk.ActivityHandler
import com.airbnb.lottie.u_2
import com.facebook.LoggingBehavior
import com.facebook.appevents.m_2
import com.facebook.internal.Logger
import com.facebook.internal.U_2
import com.facebook.w_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import common.SharedUtils
import compat.ForegroundStopper
import config.AppConfig
import coordination.TaskCoordinator
import deferred.DeferredCall
import enums.EnumSupport
import errors.ErrorText
import events.ShieldedTask
import handlers.UpdateHandler
import jobs.CoordinatorTask
import keys.KeysSnapshot
import keyvalues.KeyValueWriter
import keyvalues.KeyValues
import overlay.PermissionFragment
import permissions.OverlayPermission
import prefs.Prefs
import privacy.PrivacyChecks
import queued.QueuedCall
import recreate.RecreateHelper
import recreate.RecreateWatcher
import runnables.SingleTargetTask
import runnables.TwoTargetTask
import shield.CrashShield
import state.CallState
import streams.StreamHandler
import suggest.ViewObserver
import suggest.ViewProcessor
import suggest.ViewScanner
import tracking.TrackingState
import viewutil.ViewUtils
import views.ViewHandle
import work.CallHolder
import work.ChildTask
import work.RefreshStep
import workers.TaskWorker
*/

/**
 * Runs one of several deferred actions on [target]; [taskType] selects which.
 */
class DispatchRunnable(
    @JvmField val target: Any, @JvmField val taskType: Int
) :Runnable{

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The target is cast to the type its branch expects, so a mismatched pair throws
        // ClassCastException. Any taskType outside 0 to 28 falls through to the last branch.
        when (taskType) {
            /* InMobi SDK internals (unified id service), not part of this app's build:
            0 -> {
                InMobiUnifiedIdService.a(target as InMobiUserDataModel)
            }
            */
            /* InMobi SDK internals (unified id service), not part of this app's build:
            1 -> {
                InMobiUnifiedIdService.b(target as InMobiUnifiedIdInterface)
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            2 -> {
                DeferredCall.execute(target as DeferredCall)
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            3 -> {
                QueuedCall.execute(target as QueuedCall)
            }
            */
            /* ironSource LevelPlay SDK internals (native ad), not part of this app's build:
            4 -> {
                LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            5 -> {
                val it = target as CallHolder
                it.call?.let { handler ->
                    val state = handler.source as CallState
                    // A call that already completed or was cancelled is not completed again.
                    // pending is cleared either way, even when call is null.
                    if (!state.completed && !state.cancelled) {
                        handler.complete()
                    }
                }
                it.pending = null
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            6 -> {
                (target as RefreshStep).perform()
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            7 -> {
                val parent = (target as ChildTask).parent
                parent.executor.post(
                    SingleTargetTask(
                        parent,
                        15
                    )
                )
            }
            */
            8 -> {
                (target as Function0<*>).invoke()
            }
            9 -> {
                val activity = (target as Activity)
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // On API 28 and up, plain recreate() is used. Below that, the reflective
                        // path is tried first, and any failure or missing piece falls back to
                        // recreate().
                        var recreated = false
                        /* AndroidX core internals (ActivityRecreator's reflective relaunch below API 28), not part of this app's build:
                        // On API 26/27 the activity is relaunched through the main thread object
                        val isOreo = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = RecreateHelper.relaunchMethod
                        // API 26/27 also need relaunchMethod. Every version below 28 needs one of
                        // the performStop methods.
                        if ((!isOreo || relaunchMethod != null) &&
                            (RecreateHelper.performStopMethodCompat != null || RecreateHelper.performStopMethod != null)
                        ) {
                            try {
                                val token = RecreateHelper.tokenField.get(activity)
                                val instance = if (token != null) RecreateHelper.mainThreadField.get(activity) else null
                                // If either value is null, recreated stays false and the plain
                                // recreate() below runs.
                                if (token != null && instance != null) {
                                    val application = activity.application
                                    val callback = RecreateWatcher(activity)
                                    // The callback is registered before the relaunch so that it
                                    // sees the recreated activity.
                                    application.registerActivityLifecycleCallbacks(callback)
                                    val handler = RecreateHelper.mainHandler
                                    handler.post(
                                        TwoTargetTask(
                                            callback,
                                            token,
                                            false,
                                            7
                                        )
                                    )
                                    try {
                                        if (isOreo) {
                                            relaunchMethod!!.invoke(
                                                instance,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // This is posted in finally so that it runs even when the
                                        // relaunch throws after the callback was registered.
                                        handler.post(
                                            TwoTargetTask(
                                                application,
                                                callback,
                                                false,
                                                8
                                            )
                                        )
                                    }
                                    // This is only reached when nothing above threw. Otherwise the
                                    // catch leaves it false.
                                    recreated = true
                                }
                            } catch (_: Throwable) {
                            }
                        }
                        */
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }
            /* TrackSpeedService of another version of the app (stopTimer/stopSensors/stopRecording/serviceJob/TrackingState exist nowhere; the service stops itself through stopTracking) and no job selects this kind, not part of this app's build:
            10 ->{
                (target as TrackSpeedService).apply {
                    // Producers are stopped first, then the job is cancelled and the shared state
                    // cleared, before the notification is removed and the service leaves the
                    // foreground.
                    stopTracking(true)
                    stopTimer(true)
                    stopSensors(true)
                    stopRecording(true)
                    serviceJob.cancel(null)
                    TrackingState.current.update(null)
                    // This removes the notification posted with id 111.
                    notificationManager().cancel(111)
                    // API 24 and up go through ForegroundStopper. Older versions use the
                    // deprecated stopForeground(true).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ForegroundStopper.stop(this)
                    } else {
                        @Suppress("DEPRECATION")
                        stopForeground(true)
                    }
                    stopSelf()
                }
            }
            */
            /* Facebook SDK internals (Conversions API transformer web requests), not part of this app's build:
            11 -> {
                val request = target as w_2
                val components = request.b?.split("/")
                // The graph path must split into exactly two parts on "/". A null path also stops
                // here, before anything is queued.
                if (!(components?.size == 2 )) {
                    Logger.log(LoggingBehavior.DEVELOPER_ERRORS, "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s", request)
                    return
                }
                val backupURL: String
                try {
                    // The credentials may not be set yet. Reading them then throws, and the
                    // request is dropped before the queue changes.
                    backupURL = "${TransformerSingleton.credentials.baseUrl}/capi/${TransformerSingleton.credentials.datasetId}/events"
                } catch (e: UninitializedPropertyAccessException) {
                    Logger.log(LoggingBehavior.DEVELOPER_ERRORS, "CAPITransformerWebRequests",
                        "\n Credentials not initialized Error when logging: \n%s", e)
                    return
                }
                val parameters = request.c
                val capiEvent: List<Map<String, Any>>? =
                    if (parameters != null) {
                        val txData: MutableMap<String, Any> = U_2.i(parameters).toMutableMap()
                        txData["custom_events"] = request.e as Any

                        val testSb = StringBuilder()
                        for (key in txData.keys) {
                            testSb.append(key)
                            testSb.append(" : ")
                            testSb.append(txData[key])
                            testSb.append(System.getProperty("line.separator"))
                        }
                        Logger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests",
                            "\nGraph Request data: \n\n%s \n\n", testSb)

                        val userDataJSON: MutableMap<String, Any> = LinkedHashMap()
                        val appDataJSON: MutableMap<String, Any> = LinkedHashMap()
                        val customDataJSONArray: ArrayList<Map<String, Any>> = ArrayList()
                        val options: MutableMap<String, Any> = LinkedHashMap()

                        // Separate data into separate maps
                        val eventStringValue = txData["event"] as String
                        // 1: app install, 2: custom app events, 3: anything else
                        val eventKind = when (eventStringValue) {
                            "MOBILE_APP_INSTALL" -> 1
                            "CUSTOM_APP_EVENTS" -> 2
                            else -> 3
                        }
                        // Only attempt to transform matching events
                        if (eventKind != 3) {
                            for ((eventKeyString, eventValue) in txData) {
                                val parameterEnumValue =
                                    UserAndAppDataField.values().firstOrNull { it.rawValue == eventKeyString }
                                if (parameterEnumValue != null) {
                                    val paramEnum = ConversionsTransformer.dataFieldMappings[parameterEnumValue]
                                    // Fields mapped to section 0 are ignored here, as are entries
                                    // whose key is 0.
                                    if (paramEnum != null && paramEnum.section != 0) {
                                        // section ordinal 0 goes to user_data, 1 to app_data
                                        when (EnumSupport.ordinal(paramEnum.section)) {
                                            0 -> {
                                                // USER_DATA holds a JSON string whose entries are
                                                // merged into user_data. Malformed JSON is logged
                                                // and skipped, and the rest of the event is still
                                                // built.
                                                if (parameterEnumValue == UserAndAppDataField.USER_DATA) {
                                                    try {
                                                        userDataJSON.putAll(U_2.i(JSONObject(eventValue as String)))
                                                    } catch (e: JSONException) {
                                                        Logger.log(LoggingBehavior.APP_EVENTS,
                                                            "AppEventsConversionsAPITransformer",
                                                            "\n transformEvents JSONException: \n%s\n%s", eventValue, e)
                                                    }
                                                } else {
                                                    val keyStringEnum = ConversionsTransformer.dataFieldMappings[parameterEnumValue]
                                                    if (keyStringEnum != null && keyStringEnum.key != 0) {
                                                        userDataJSON[SharedUtils.dataKeyName(keyStringEnum.key)] = eventValue
                                                    }
                                                }
                                            }
                                            1 -> {
                                                val keyStringEnum = ConversionsTransformer.dataFieldMappings[parameterEnumValue]
                                                if (keyStringEnum != null && keyStringEnum.key != 0) {
                                                    appDataJSON[SharedUtils.dataKeyName(keyStringEnum.key)] = eventValue
                                                }
                                            }
                                        }
                                    }
                                } else if (eventKind == 2 && eventKeyString == "custom_events" && eventValue is String) {

                                    val fbCustomEvents = eventValue as String
                                    // A parse failure yields null, so no custom events are added.
                                    // If none come from elsewhere, branch 1 returns null and
                                    // nothing is queued.
                                    val fbCustomVersionParameters: ArrayList<Map<String, Any>>? = try {
                                        val parsed = ArrayList<Map<String, Any>>()
                                        for (i in U_2.h(JSONArray(fbCustomEvents))) {
                                            parsed.add(U_2.i(JSONObject(i)))
                                        }
                                        parsed
                                    } catch (e: JSONException) {
                                        Logger.log(LoggingBehavior.APP_EVENTS,
                                            "AppEventsConversionsAPITransformer",
                                            "\n transformEvents JSONException: \n%s\n%s", fbCustomEvents, e)
                                        null
                                    }
                                    var transformedCustomEvents : ArrayList<Map<String, Any>>? = null
                                    if (fbCustomVersionParameters != null && fbCustomVersionParameters.isNotEmpty()) {
                                        transformedCustomEvents = ArrayList()
                                        for (customParam in fbCustomVersionParameters) {
                                            val customCAPIParam: MutableMap<String, Any> = LinkedHashMap()
                                            val eventDetails: MutableMap<String, Any> = LinkedHashMap()

                                            for (paramKey in customParam.keys) {
                                                val keyStringEnum: CustomEventField? =
                                                    CustomEventField.values().firstOrNull { it.rawValue == paramKey }
                                                val keyMap = keyStringEnum?.let { ConversionsTransformer.customFieldMappings[it] }
                                                if (keyStringEnum != null && keyMap != null) {
                                                    val capiKey = keyMap.key
                                                    val section = keyMap.section
                                                    // Section 3 values go under custom_data, and other
                                                    // non-zero sections are dropped. Section 0 values
                                                    // become top-level fields of the event.
                                                    if (section != 0) {
                                                        if (section == 3) {
                                                            // custom data -> custom_data{}
                                                            customCAPIParam[SharedUtils.customKeyName(capiKey)] =
                                                                ConversionsTransformer.normalizeValue(
                                                                    customParam[paramKey] as Any,
                                                                    paramKey
                                                                ) as Any
                                                        }
                                                    } else {
                                                        try {
                                                            val capiKeyName = SharedUtils.customKeyName(capiKey)
                                                            if (keyStringEnum == CustomEventField.EVENT_NAME &&
                                                                customParam[paramKey] as String? != null
                                                            ) {
                                                                var fbStandard = customParam[paramKey] as String
                                                                // swap standard event names for their mapped names
                                                                if (ConversionsTransformer.standardEventNames.containsKey(fbStandard)) {
                                                                    fbStandard = ConversionsTransformer.standardEventNames[fbStandard]?.capiName ?: ""
                                                                }
                                                                eventDetails[capiKeyName] = fbStandard
                                                            } else if (keyStringEnum == CustomEventField.EVENT_TIME &&
                                                                customParam[paramKey] as Int? != null
                                                            ) {
                                                                eventDetails[capiKeyName] =
                                                                    ConversionsTransformer.normalizeValue(
                                                                        customParam[paramKey] as Any,
                                                                        paramKey
                                                                    ) as Any
                                                            }
                                                        } catch (cce: ClassCastException) {
                                                            Logger.log(LoggingBehavior.APP_EVENTS,
                                                                "AppEventsConversionsAPITransformer",
                                                                "\n transformEvents ClassCastException: \n %s ",
                                                                ErrorText.describe(cce))
                                                        }
                                                    }
                                                }
                                            }
                                            // custom_data is added only when at least one
                                            // section-3 field was found.
                                            if (customCAPIParam.isNotEmpty()){
                                                eventDetails["custom_data"] = customCAPIParam
                                            }
                                            transformedCustomEvents.add(eventDetails)
                                        }
                                    }

                                    if (transformedCustomEvents != null) {
                                        customDataJSONArray.addAll(transformedCustomEvents)
                                    }
                                } else {
                                    val optionsList = arrayOf(
                                        "data_processing_options",
                                        "data_processing_options_country",
                                        "data_processing_options_state"
                                    )
                                    // This branch also receives custom_events for install events,
                                    // and any unmatched key. Only the three option keys are kept.
                                    if (optionsList.contains(eventKeyString)) {
                                        options[eventKeyString] = eventValue
                                    }
                                }
                            }
                        }

                        if (eventKind != 3) {
                            val eventTime = txData["install_timestamp"]

                            val event: MutableMap<String, Any> = LinkedHashMap()
                            event["action_source"] = "app"
                            event["user_data"] = userDataJSON
                            event["app_data"] = appDataJSON
                            // The data processing options are copied to the top level of every
                            // event built from this request.
                            event.putAll(options)

                            // Branch 0 yields one install event, and only when install_timestamp
                            // is present. Branch 1 yields one event per collected custom entry.
                            // Anything else yields null.
                            when (EnumSupport.ordinal(eventKind)) {
                                0 -> {
                                    if (eventTime != null) {
                                        val returnEvent: MutableMap<String, Any> = LinkedHashMap()
                                        returnEvent.putAll(event)
                                        returnEvent["event_name"] = "MobileAppInstall"
                                        returnEvent["event_time"] = eventTime
                                        m_2.w(returnEvent)
                                    } else {
                                        null
                                    }
                                }
                                1 -> {
                                    // Each custom event starts from the shared fields and then
                                    // adds its own. On a key clash the custom value wins. For
                                    // example, 5 shared keys plus event_name, event_time and
                                    // custom_data give 8 keys.
                                    if (customDataJSONArray.isNotEmpty()) {
                                        val returnEvent: MutableList<Map<String, Any>> = ArrayList()
                                        for (customData in customDataJSONArray) {
                                            val customEvent: MutableMap<String, Any> = LinkedHashMap()
                                            customEvent.putAll(event)
                                            customEvent.putAll(customData)
                                            returnEvent.add(customEvent)
                                        }
                                        returnEvent
                                    } else {
                                        null
                                    }
                                }
                                else -> null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                // Null means there is nothing to send. The queue is not touched and no request is
                // made.
                if (capiEvent == null) {
                    return
                }

                TransformerSingleton.eventQueue.addAll(capiEvent)
                // Truncate events on FIFO basis if queue > 1000
                val queueLength = max(0, TransformerSingleton.eventQueue.size - 1000)
                if (queueLength > 0) {
                    TransformerSingleton.eventQueue =
                        TransformerSingleton.eventQueue.drop(queueLength) as MutableList<Map<String, Any>>
                }
                // Sends at most 10 events per request, taken from the head of the queue. With 23
                // queued, 10 are sent and 13 stay. The batch is cleared from the queue before the
                // request is made, so from here on it lives only in jsonData and resultFun.
                val jsonDataSize = min(TransformerSingleton.eventQueue.size, 10)
                val jsonData = TransformerSingleton.eventQueue.slice(0 until jsonDataSize)
                TransformerSingleton.eventQueue.subList(0, jsonDataSize).clear()

                val dataJSONArray = JSONArray(jsonData)
                val rootJSON = JSONObject(
                    mapOf(
                        "data" to dataJSONArray,
                        "accessKey" to TransformerSingleton.credentials.accessKey
                    )
                )
                // the access key is not written to the log
                val loggedJSON = JSONObject(mapOf("data" to dataJSONArray))
                Logger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests",
                    "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                    backupURL,
                    request,
                    loggedJSON.toString(2))

                val dataString: String = rootJSON.toString()

                val headers = mapOf("Content-Type" to "application/json")
                val resultFun = ResponseHandler(jsonData)

                try {
                    val url = URL(backupURL)
                    val urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.setRequestMethod("POST")

                    for ((key, value) in headers) {
                        urlConnection.setRequestProperty(key, value)
                    }
                    // This is always true here because POST was set just above. It has to be set
                    // before outputStream is requested.
                    urlConnection.doOutput =
                        urlConnection.getRequestMethod() == "POST" || urlConnection.getRequestMethod() == "PUT"
                    urlConnection.connectTimeout = 60_000 // milliseconds

                    val urlOutputStream = BufferedOutputStream(urlConnection.outputStream)
                    val writer = BufferedWriter(OutputStreamWriter(urlOutputStream, "UTF-8"))
                    writer.write(dataString)
                    writer.flush()
                    writer.close()
                    urlOutputStream.close()

                    val sb = StringBuilder()
                    // The body is read only for codes in successCodes. For any other code,
                    // resultFun still runs, with an empty string and the real code.
                    if (TransformerSingleton.successCodes.contains(urlConnection.responseCode)){
                        BufferedReader(
                            InputStreamReader(
                                urlConnection.inputStream,
                                "UTF-8"
                            )
                        ).use { br ->
                            var line: String?
                            while (br.readLine().also { line = it } != null) {
                                sb.append(line)
                            }
                        }
                    }
                    val response = sb.toString()
                    Logger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests",
                        "\nResponse Received: \n%s\n%s", response,
                        urlConnection.responseCode
                    )
                    resultFun.invoke(response, urlConnection.responseCode)
                } catch (e: UnknownHostException) {
                    Logger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests",
                        "Connection failed, retrying: \n%s",
                        e.toString())
                    resultFun.invoke(null, 503)
                } catch (e: IOException) {
                    Logger.log(LoggingBehavior.DEVELOPER_ERRORS, "CAPITransformerWebRequests",
                        "Send to server failed: \n%s",
                        e.toString())
                }
            }
            */
            /* EasyFloat library internals (overlay PermissionFragment), not part of this app's build:
            12 -> {
                (target as PermissionFragment).apply {
                    // Nothing happens while the fragment has no activity, and resultCallback is
                    // then left in place.
                    activity?.let {
                        val con = OverlayPermission.isGranted(it)

                        val callback = PermissionFragment.resultCallback
                        if (callback != null) {
                            if (con) {
                                callback.resolve()
                            } else {
                                callback.reject("No permission exception. You need to turn on overlay permissions.")
                            }
                        }

                        // The static callback is cleared after one use, so a later result cannot
                        // resolve or reject it again.
                        PermissionFragment.resultCallback = null

                        // commitAllowingStateLoss lets the fragment remove itself even after the
                        // activity state was saved.
                        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                    }
                }
            }
            */
            /* Facebook SDK internals (CrashShield-guarded task), not part of this app's build:
            13 -> {
                (target as ShieldedTask).apply{
                    // When CrashShield has disabled this class, the task is skipped. A throwable
                    // from execute is handed to CrashShield instead of propagating.
                    if (!CrashShield.isDisabled(ShieldedTask::class.java)) {
                        try {
                            execute()
                        } catch (th: Throwable) {
                            CrashShield.handle(ShieldedTask::class.java, th)
                        }
                    }
                }
            }
            */
            14 -> {
                (target as NativeAdView).apply {
                    // The listener is set only when the layout contains imgx.
                    findViewById<ImageView>(R.id.imgx)?.setOnClickListener(ClickDispatcher(this,4))
                }
            }
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            15 -> {
                val coordinator = target as TaskCoordinator
                val task = CoordinatorTask(coordinator, 15)
                (coordinator.worker as TaskWorker).submit(task)
            }
            */
            16 -> {
                (target as EditText).apply {
                    ((context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager?)?.showSoftInput(
                        this,
                        0
                    )
                }
            }
            17 -> {
                (target as LanguageScreenAction).invoke()
            }
            /* Firebase Crashlytics internals (custom keys snapshot writer), not part of this app's build:
            18 ->{
                val snapshot = target as KeysSnapshot
                (snapshot.pendingWrite as AtomicReference<Any?>).set(null)
                var updatesMap: Map<String, String>? = null
                // The mark is read and cleared under the snapshot lock. The write itself happens
                // outside the lock, and only when the values were marked.
                synchronized(snapshot) {
                    val subscription = snapshot.keysReference as AtomicMarkableReference<KeyValues>
                    if (subscription.isMarked) {
                        updatesMap = subscription.reference.toMap()
                        subscription.set(subscription.reference, false)
                    }
                }
                updatesMap?.let { updates ->
                    val keyValueStore = snapshot.store as f1_2
                    (keyValueStore.a as KeyValueWriter).write(keyValueStore.c as String, updates, snapshot.mode)
                }
            }
            */
            19 -> {
                val launcher = target as LauncherActivity
                var intent = Intent(launcher, SpeedometerActivity::class.java)
                intent.action = launcher.intent.action
                val showPermissionFirst = RemoteConfig.getInstance().getBoolean("is_show_permission_screen_before_home")
                val redirectTab = launcher.intent.getStringExtra("extra_redirect_to_home")
                // Precedence is redirect extra, then language, then intro, then the permission
                // screen. Only the unchanged intent keeps the copied action.
                if (redirectTab != null) {
                    intent.putExtra("extra_change_home_tab", redirectTab)
                } else if (!(AppPreferences.getData(false, "set_language"))) {
                    intent = Intent(launcher, LanguageActivity::class.java)
                } else if (!(AppPreferences.getData(false, "set_intro"))) {
                    intent = Intent(launcher, IntroActivity::class.java)
                } else if (showPermissionFirst &&
                    (!(AppPreferences.getData(false, "set_permission")) ||
                            !PermissionHelper.hasLocationPermission(launcher) ||
                            !PermissionHelper.areNotificationsEnabled(launcher))
                ) {
                    intent = Intent(launcher, PermissionActivity::class.java)
                }
                launcher.startActivity(intent)
                // The launcher finishes after starting the next screen, so back does not return to
                // it.
                launcher.finish()
            }
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            20 -> {
                val view = (target as ViewHandle).view
                // A view without a ViewGroup parent is left as it is.
                view.parent.let {
                    if (it is ViewGroup) {
                        it.removeView(view)
                    }
                }
            }
            */
            /* AndroidX Fragment internals, not part of this app's build:
            21 -> {
                Fragment.a(target as Fragment)
            }
            */
            /* AndroidX Fragment internals, not part of this app's build:
            22 -> {
                (target as c0_2).n.forEach { weakReference ->
                    SharedUtils.checkItem(weakReference)
                    throw NullPointerException()
                }
            }
            */
            /* AndroidX Lifecycle internals (ProcessLifecycleOwner pause/stop dispatch), not part of this app's build:
            23 -> {
                (target as J_2).apply {
                    // ON_STOP is sent only after c was set by the ON_PAUSE step, so stop never
                    // goes out before pause.
                    if (b == 0) {
                        c = true
                        f.e(l_2.ON_PAUSE)
                    }
                    if (a == 0 && c) {
                        f.e(l_2.ON_STOP)
                        d = true
                    }
                }
            }
            */
            /* AndroidX Room internals (InvalidationTracker refresh), not part of this app's build:
            24 -> { (target as L_2).apply {
                val hasPendingVersions = c > 0
                // compareAndSet runs first, so o becomes true even when c is 0 and nothing is
                // launched.
                if (o.compareAndSet(false, true) && hasPendingVersions) {
                    val observersRef = l.coroutineScope
                    observersRef.launch(r, block = S(this, null))
                }
            }
            }
            */
            /* Facebook SDK internals (suggested-events ViewObserver), not part of this app's build:
            25 -> {
                val observer = target as ViewObserver
                if (!CrashShield.isDisabled(ViewObserver::class.java)) {
                    try {
                        val activityReference = observer.activityReference
                        try {
                            // Both values come from the reference, so a collected activity skips
                            // the scan.
                            val rootView = ViewUtils.rootViewOf(activityReference.get() as Activity?)
                            val activity = activityReference.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in ViewScanner.clickableViews(rootView)) {
                                    // Views flagged as sensitive are never processed.
                                    if (PrivacyChecks.isSensitive(view)) {
                                        continue
                                    }
                                    val text = ViewScanner.textOf(view)
                                    // Only views with 1 to 300 characters of text are processed.
                                    if (text.isNotEmpty() && text.length <= 300) {
                                        ViewProcessor.process(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (_: Exception) {
                        }
                    } catch (th: Throwable) {
                        CrashShield.handle(ViewObserver::class.java, th)
                    }
                }
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            26 -> {
                (target as UpdateHandler).sendEmptyMessage(1)
            }
            */
            /* Adjust SDK internals (ActivityHandler), not part of this app's build:
            27 -> {
                ActivityHandler.b(target as ActivityHandler)
            }
            */
            /* Outside SDK internals (its classes exist nowhere in the tree and no job selects this kind), not part of this app's build:
            28 -> {
                StreamHandler.handle(target as ByteArrayInputStream)
            }
            */
            else -> {
                /* Lottie internals (LottieDrawable's async progress update), not part of this app's build:
                val drawable = target as u_2
                val semaphore = drawable.I
                val layer = drawable.o
                // Nothing happens when o is null. The progress is set while holding the permit,
                // and an interrupt while waiting skips the update.
                if (layer != null) {
                    try {
                        semaphore.acquire()
                        layer.setProgress(drawable.b.animatedValue())
                    } catch (ignored: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
                */
            }
        }
    }
}
