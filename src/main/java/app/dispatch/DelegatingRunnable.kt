package app.dispatch

import androidx.viewbinding.ViewBindings
import com.valledex.speedmeter.ui.base.BaseActivity
import app.state.PolylineEvent
import app.state.UiStateContent
import app.ui.setGone
import androidx.appcompat.app.AlertDialog
/* ad SDK (InMobi, ironSource, Unity), EasyFloat, Facebook, Firebase and datatransport internals, not part of this app's build:
import adcounter.AdCounterStore
import uistate.PolylineEvent
import uistate.UiStateContent
import floatconfig.FloatConfigHolder
import floatconfig.FloatConfigStore
import dialogs.DialogBuilder
import deferred.AdEventListener
import deferred.HistoryViewModel
import focus.ViewFocusHelper
import executors.TaskCompletion
import executors.ThreadPolicyHolder
import fonts.FontCallback
import batching.BatchTracker
import broadcast.ActionEvent
import broadcast.DataEvent
import broadcast.EventBroadcaster
import broadcast.ResultEvent
import broadcast.StateEvent
import sync.SyncStore
import broadcastlisteners.BroadcastListener
import listutils.ListUtils
import uploader.PriorityUploader
import floatwindow.FloatWindowBuilder
import sender.EventSender
import upload.UploadHolder
import priority.EventPriority
import transport.EventFactory
import transport.UploadRuntime
import preferences.PreferenceWriter
import analytics.events.EventIndexer
import analytics.events.IndexingTask
import app.fensatix.FensaTixHelper
import app.ui.ViewUtils
import proxy.ProxyFactory
import callbacks.Action
import callbacks.ArcCallback
import deferredvalues.ValueCallback
import deferredvalues.ValueHolder
import futures.NativeAdFailureListener
import adapters.CompatConverterAdapter
import androidx.appcompat.app.f_2
import androidx.appcompat.widget.f1_2
import com.facebook.AccessToken
import com.facebook.internal.U_2
import com.facebook.q_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.lzf.easyfloat.data.FloatConfig
*/
import app.action.ActionRunner
import app.speedmeter.SpeedStateHolder
import app.track.UriPathResolver
import app.ui.DialogDismissClickListener
import app.ui.ItemClickHandler
import app.util.ActivityHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.google.android.gms.maps.model.BitmapDescriptor
import android.app.Activity
import android.app.Dialog
import android.app.job.JobParameters
import android.content.ContentUris
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.StrictMode
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several unrelated tasks chosen by kind. The types of subject and argument depend on
 * kind, and a mismatch fails with ClassCastException when run() executes, not when the object is
 * built.
 */
class DelegatingRunnable(val kind: Int, val subject: Any?, val argument: Any?) : Runnable {

    /* Firebase components internals, not part of this app's build:
    /**
     * The check and the add happen under the listener's monitor, so a holder cannot be parked in
     * pending after values has been set. While values is null the holder waits in pending; after
     * that its value is appended straight to values.
     */
    private fun enqueue() {
        val listener = subject as AdEventListener
        val holder = argument as ValueHolder
        synchronized(listener) {
            if (listener.values == null) {
                listener.pending.add(holder)
                return
            }
            val values = listener.values!!
            values.add(holder.get())
        }
    }
    */

    override fun run() {
        when (kind) {
            /* InMobi, ironSource and other ad SDK internals, not part of this app's build:
            0 -> InMobiSdk.c(subject as SdkInitializationListener, argument as String)
            1 -> EventSender.send(subject as EventSender, argument as String)
            2 -> AdCounterStore.attachTo(subject as WebView, argument as AdCounterStore)
            3 -> LevelPlayNativeAd.e(subject as LevelPlayNativeAd, argument as IronSourceError)
            */
            4 -> (subject as (BitmapDescriptor) -> Unit).invoke(argument as BitmapDescriptor)
            // The dialog is dismissed before the action runs.
            5 -> {
                (subject as Dialog).dismiss()
                (argument as () -> Any?).invoke()
            }
            6 -> {
                val dialog = subject as Dialog
                if (dialog.isShowing) {
                    val activity = argument as AppCompatActivity
                    // The dialog is dismissed only while the activity is neither finishing nor
                    // destroyed, so a dialog whose window is being torn down is left alone.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss()
                    }
                }
            }
            /* EasyFloat, Firebase components, Facebook and androidx internals, not part of this app's build:
            7 -> {
                val builder = subject as FloatWindowBuilder
                if ((argument as FloatConfigHolder).isValid()) {
                    // The config's float tag must be non-null. The holder is stored under that tag
                    // only when the argument reports itself valid.
                    FloatConfigStore.configs.put(((builder.config as FloatConfig).floatTag as String?)!!, builder.holder as FloatConfigHolder)
                }
            }
            8 -> {
                val viewModel = subject as HistoryViewModel
                val holder = argument as ValueHolder
                // A second call fails here. The check is outside the lock, so the state is written
                // again inside it.
                if (viewModel.state != HistoryViewModel.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                var callback: ValueCallback?
                synchronized(viewModel) {
                    // The callback is read and cleared under the lock, so at most one caller takes
                    // it. A callback must already be registered, or the !! below throws.
                    callback = viewModel.callback
                    viewModel.callback = null
                    viewModel.state = holder
                }
                val target = callback!!
                // The callback runs after the lock is released, so its code never runs while
                // holding the view model's monitor.
                target.onValue(holder)
            }
            9 -> enqueue()
            10 -> {
                val view = subject as View
                val helper = argument as ViewFocusHelper
                // Nothing runs while this class is marked ignored. Any Throwable is reported
                // instead of propagating to the caller.
                if (!FensaTixHelper.isIgnored(ViewFocusHelper::class.java)) {
                    try {
                        if (view is EditText) {
                            helper.focusEditText(view)
                        }
                    } catch (e: Throwable) {
                        FensaTixHelper.reportCrash(ViewFocusHelper::class.java, e)
                    }
                }
            }
            11 -> {
                val holder = subject as ThreadPolicyHolder
                // The priority and the StrictMode policy are applied to the current thread before
                // the wrapped runnable runs. They are not restored afterwards.
                Process.setThreadPriority(holder.priority)
                val policy = holder.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            12 -> {
                val task = subject as Callable<*>
                val sink: NativeAdFailureListener = (argument as CompatConverterAdapter).completion as TaskCompletion
                // Exceptions from call() go to onError. Errors and other non-Exception throwables
                // propagate out of run().
                try {
                    sink.onSuccess(task.call())
                } catch (e: Exception) {
                    sink.onError(e)
                }
            }
            13 -> (subject as FontCallback).onTypefaceLoaded(argument as Typeface)
            14 -> {
                val list = argument as MutableList<Any?>
                // This acts only on ids that are still pending and have not been processed.
                if (!ListUtils.contains(BatchTracker.processed, subject as Int) && ListUtils.contains(BatchTracker.pendingIds, subject as Int)) {
                    // The list is prepended at most five times in a row. A call made when
                    // flushCount is 5 clears the pending list and resets the count to 0.
                    if (BatchTracker.flushCount >= 5) {
                        BatchTracker.getPendingList().clear()
                        BatchTracker.flushCount = 0
                    } else {
                        // Inserting at index 0 puts the batch ahead of the existing entries and
                        // keeps the batch's own order.
                        BatchTracker.getPendingList().addAll(0, list)
                        BatchTracker.flushCount++
                    }
                }
            }
            */
            15 -> {
                val defaultValue = TrackRecordActivity.DEFAULT_VALUE
                val activity = subject as TrackRecordActivity
                activity.createViewModel().openRecord(argument as TrackRecord, activity)
            }
            16 -> {
                val defaultValue = TrackRecordActivity.DEFAULT_VALUE
                val uri = subject as Uri?
                if (uri == null) {
                    return
                }
                val activity = argument as TrackRecordActivity
                var filePath: String? = null
                activity.createViewModel()
                if (DocumentsContract.isDocumentUri(activity, uri)) {
                    val authority = uri.authority
                    if (authority != null) {
                        // The switch uses the authority's hashCode, and each case still compares
                        // the full string because different strings can share a hash.
                        when (authority.hashCode()) {
                            320699453 -> if (authority == "com.android.providers.downloads.documents") {
                                val documentId = DocumentsContract.getDocumentId(uri)
                                // A "raw:" document id already holds a file path. A numeric id is
                                // read as a download id and resolved through the public downloads
                                // content URI. Any other id leaves filePath null.
                                filePath = if (documentId.startsWith("raw:")) {
                                    documentId.removePrefix("raw:")
                                } else if (documentId.toLongOrNull() == null) {
                                    null
                                } else {
                                    val parse = Uri.parse("content://downloads/public_downloads")
                                    val documentId2 = documentId.toLong()
                                    val uriContentUris = ContentUris.withAppendedId(parse, documentId2)
                                    UriPathResolver.getDataColumn(activity, uriContentUris, null, null)
                                }
                            }
                            596745902 -> if (authority == "com.android.externalstorage.documents") {
                                val documentId3 = DocumentsContract.getDocumentId(uri)
                                // These ids have the form "type:path". "primary" maps to the
                                // external storage directory, and any other type maps to
                                // /storage/<type>/<path>.
                                val split = documentId3.split(":").toTypedArray()
                                val type = split[0]
                                val id = split[1]
                                filePath = if (type == "primary") {
                                    Environment.getExternalStorageDirectory().toString() + "/" + id
                                } else {
                                    "/storage/" + type + "/" + id
                                }
                            }
                            1734583286 -> if (authority == "com.android.providers.media.documents") {
                                val documentId4 = DocumentsContract.getDocumentId(uri)
                                val split4 = documentId4.split(":").toTypedArray()
                                val type4 = split4[0]
                                val id4 = split4[1]
                                // Only image, video and audio ids are looked up. Other types leave
                                // filePath null.
                                var contentUri = when (type4) {
                                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    else -> null
                                }

                                if (contentUri != null) {
                                    // The id is passed as a selection argument against "_id=?"
                                    // rather than placed in the query text.
                                    filePath = UriPathResolver.getDataColumn(activity, contentUri, "_id=?", arrayOf(id4))
                                }
                            }
                        }
                    }
                } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                    filePath = UriPathResolver.getDataColumn(activity, uri, null, null)
                } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                    filePath = uri.path
                }

                // filePath stays null when no branch matched. In that case the title is hidden
                // instead of showing a path.
                val finalFilePath: String? = filePath
                val actionRunner = ActionRunner(2, uri, activity)
                val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_add_list, null, false)
                // Id of the first required view that is missing from the layout
                var missingId = R.id.txt_title
                // Each view that is found moves missingId on to the next required view, so the
                // exception below names the first view that is absent.
                val txtTitle = ViewBindings.findChildViewById(inflate, R.id.txt_title) as TextView?
                if (txtTitle != null) {
                    missingId = R.id.txt_cancel
                    val txtCancel = ViewBindings.findChildViewById(inflate, R.id.txt_cancel) as TextView?
                    if (txtCancel != null) {
                        missingId = R.id.txt_continue
                        val txtContinue = ViewBindings.findChildViewById(inflate, R.id.txt_continue) as TextView?
                        if (txtContinue != null) {
                            missingId = R.id.txt_file_description
                            val txtFileDescription = ViewBindings.findChildViewById(inflate, R.id.txt_file_description) as TextView?
                            if (txtFileDescription != null) {
                                val layout = inflate as ConstraintLayout
                                val builder = AlertDialog.Builder(activity, R.style.Theme_Dialog_Rounded)
                                builder.setView(layout)
                                val dialog = builder.create()
                                // The window background is made transparent so that only the
                                // inflated layout's own background shows.
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                
                                if (finalFilePath != null) {
                                    txtTitle.text = activity.getString(R.string.you_ve_selected_text, finalFilePath)
                                } else {
                                    txtTitle.setGone()
                                }
                                
                                txtContinue.setOnClickListener(ItemClickHandler(actionRunner, dialog, 6))
                                txtCancel.setOnClickListener(DialogDismissClickListener(dialog, 8))
                                dialog.show()
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(missingId)))
            }
            /* Facebook SDK internals, not part of this app's build:
            17 -> {
                val indexer = subject as EventIndexer
                val indexingTask = argument as IndexingTask
                if (!FensaTixHelper.isIgnored(EventIndexer::class.java)) {
                    try {
                        // Exceptions thrown while scheduling are logged here. Any other Throwable
                        // reaches the outer handler and is reported.
                        try {
                            // Any earlier timer is cancelled so only one indexing timer runs. The
                            // stored hash is cleared so the next index is sent even if it has not
                            // changed.
                            val existingTimer = indexer.timer
                            if (existingTimer != null) {
                                existingTimer.cancel()
                            }
                            indexer.indexHash = null

                            val timer = Timer()
                            // The first run starts immediately, then repeats every 1000 ms at a
                            // fixed rate.
                            timer.scheduleAtFixedRate(indexingTask, 0, 1000)
                            indexer.timer = timer
                        } catch (e2: Exception) {
                            Log.e(EventIndexer.TAG, "Error scheduling indexing job", e2)
                        }
                    } catch (e: Throwable) {
                        FensaTixHelper.reportCrash(EventIndexer::class.java, e)
                    }
                }
            }
            18 -> {
                val str = argument as String
                val indexer = subject as EventIndexer
                if (!FensaTixHelper.isIgnored(EventIndexer::class.java)) {
                     try {
                         val bytes = str.toByteArray(Charsets.UTF_8)
                         val newHash = U_2.w("MD5", bytes)
                         val defaultExpiration = AccessToken.l
                         val token = ActivityHelper.currentAccessToken()
                         
                         // The index is sent only when its MD5 hash differs from the last one
                         // stored. A null hash always sends.
                         if (newHash == null || newHash != indexer.indexHash) {
                            val tag = EventIndexer.TAG
                            val request = ProxyFactory.create(str, token, q_2.b())
                            indexer.sendIndex(request, newHash)
                         }
                     } catch (e: Throwable) {
                         FensaTixHelper.reportCrash(EventIndexer::class.java, e)
                     }
                }
            }
            */
            19 -> {
                val activity = subject as Activity
                // Same guard as above: the dialog is dismissed only while its activity is still
                // alive.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    (argument as Dialog).dismiss()
                }
            }
            /* datatransport, Unity Ads, appcompat and Firebase internals, not part of this app's build:
            20 -> {
                val i = JobInfoSchedulerService.a
                (subject as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            21 -> (subject as PreferenceWriter).write(argument as String, false)
            22 -> {
                val broadcaster = subject as EventBroadcaster
                val listeners = broadcaster.source.getListeners() as Collection<BroadcastListener>
                for (listener in listeners) {
                    // The argument is cast inside the loop, so a wrong type fails only when there
                    // is at least one listener.
                    listener.onAction(broadcaster.source.getInstance(), argument as ActionEvent)
                }
            }
            23 -> {
                val broadcaster = subject as EventBroadcaster
                val listeners = broadcaster.source.getListeners() as Collection<BroadcastListener>
                for (listener in listeners) {
                    listener.onState(broadcaster.source.getInstance(), argument as StateEvent)
                }
            }
            24 -> {
                val broadcaster = subject as EventBroadcaster
                val listeners = broadcaster.source.getListeners() as Collection<BroadcastListener>
                for (listener in listeners) {
                    listener.onMessage(broadcaster.source.getInstance(), argument as String)
                }
            }
            25 -> {
                val broadcaster = subject as EventBroadcaster
                val listeners = broadcaster.source.getListeners() as Collection<BroadcastListener>
                for (listener in listeners) {
                    listener.onResult(broadcaster.source.getInstance(), argument as ResultEvent)
                }
            }
            26 -> {
                val broadcaster = subject as EventBroadcaster
                val listeners = broadcaster.source.getListeners() as Collection<BroadcastListener>
                for (listener in listeners) {
                    listener.onData(broadcaster.source.getInstance(), argument as DataEvent)
                }
            }
            27 -> {
                val holder = subject as f1_2
                (holder.a as SyncStore).store(holder.c as String, argument as MutableList<Any?>)
            }
            28 -> {
                val holder = subject as PriorityUploader
                // Any Exception from building or scheduling the upload is swallowed.
                try {
                    val builder = (holder.uploadHolder
                            .factory as EventFactory).create(EventPriority.HIGHEST)
                    UploadRuntime.getInstance().scheduler.schedule(builder, 1)
                } catch (ignored: Exception) {
                }
                (argument as CountDownLatch).countDown()
            }
            */
            else -> {
                val defaultValue = BaseActivity.DEFAULT_VALUE
                val event = subject as PolylineEvent
                val value = (event as UiStateContent).value
                val activity = argument as HomeBaseActivity<*, *>
                // With no value, the toast is shown once and then suppressed while isPaused stays
                // true. A non-null value starts tracking only once, guarded by isTracking.
                if (value == null) {
                    if (!SpeedStateHolder.isPaused) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.please_start_tracking),
                            0
                        ).show()
                        SpeedStateHolder.isPaused = true
                    }
                } else if (!SpeedStateHolder.isTracking) {
                    SpeedStateHolder.isTracking = true
                    ActivityHelper.runOnActivity(
                        activity,
                        ActionRunner(4, activity, event)
                    )
                }
            }
        }
    }

    /* Facebook SDK internals, not part of this app's build:
    /**
     * This constructor fixes kind 18 and keeps the indexer as subject and the string as argument.
     */
    constructor(str: String, indexer: EventIndexer) : this(18, indexer, str)
    */
}
