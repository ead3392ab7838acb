package app.dispatch3

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import app.ads.AppPreferences
import app.callbacks.SdkCallbacks
import app.tasks.AdCloseListener
import app.ui.binding.MapBinding
import app.ui.setGone
import app.ui.setVisible
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.common.util.Clock
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
/* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
import com.google.firebase.FirebaseCommonRegistrar
import com.google.protobuf.ByteString
*/
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.PriorityQueue

/** Callback shared by several call sites; [kind] selects which body runs. */
class TaskDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    L5.e_2,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    */
    PurchasesResponseListener,
    /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    w6.a_2,
    */
    NativeAd.OnNativeAdLoadedListener,
    AdCloseListener,
    /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    R4.b_2,
    Q4.g_2,
    X3.l_2,
    r.a_2,
    */
    GoogleMap.OnCameraMoveListener
    /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    ,
    u6.n_2,
    x.i_2
    */
{

    /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    // Kind 8 keeps appId in first and settings in second, which is the layout c() reads.
    constructor(settings: com.facebook.internal.v_2?, appId: String?) : this(
        8,
        appId,
        settings
    )

    private fun fetchConfigResponse(task: Task<Any?>): Any?
    {
        val connectionTask = second as Task<*>
        val client = first as E6.n_2
        val clock: Clock = client.p
        var inputStream: InputStream? = null
        var errorStream: InputStream? = null
        var responseCode: Int? = null
        // Only a normal end or an IOException clears the connection fields afterwards.
        var handled = false
        try
        {
            try
            {
                if (!connectionTask.isSuccessful)
                {
                    throw IOException(connectionTask.exception)
                }
                client.f = connectionTask.result as HttpURLConnection
                inputStream = client.f.inputStream
                errorStream = client.f.errorStream
                val code = client.f.responseCode
                responseCode = code
                if (code == 200)
                {
                    // The new value of client.c is written while holding the client's own monitor.
                    synchronized(client) {
                        client.c = 8
                    }
                    client.q.f(0, E6.p_2.f)
                    client.m(client.f).also { client.g = it }.c()
                }
            } catch (e: IOException)
            {
                if (client.e)
                {
                    client.h()
                } else
                {
                    Log.d(
                        "FirebaseRemoteConfig",
                        "Exception connecting to real-time RC backend. Retrying the connection...",
                        e
                    )
                }
            }
            handled = true
        } finally
        {
            // Streams are closed and client.j(false) runs on every exit path, before any retry
            // decision.
            client.b(inputStream, errorStream)
            client.j(false)
            // The date is recorded for a retry only when client.e is false and the status is
            // missing or accepted by E6.n_2.d.
            val retry =
                !client.e && (responseCode == null || E6.n_2.d(responseCode))
            if (retry)
            {
                client.n(Date(clock.currentTimeMillis()))
            }
            if (!retry && responseCode!! != 200)
            {
                val s = String.format(
                    "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                    responseCode
                )
                // A 403 takes its message from the connection's error stream; every other status
                // uses the generic text with the code filled in.
                val s1 = if (responseCode == 403) E6.n_2.f(client.f.errorStream) else s
                D6.h_2(responseCode, s1, 0)
                client.g()
            } else
            {
                client.i()
            }
            if (handled)
            {
                client.f = null
                client.g = null
            }
        }
        return Tasks.forResult(null)
    }

    override fun a(file: File)
    {
        // The result and the file are both stored before the pending runnable h runs, so it can
        // read them.
        val slave = first as Y3.c_2
        slave.g = second as Y3.b_2
        slave.f = file
        val h1 = slave.h
        h1?.run()
    }

    override fun apply(o1: Any?): Any?
    {
        when( kind ) {
            13 -> {
                val database = o1 as SQLiteDatabase
                val eventStore = first as Q4.i_2
                val config = eventStore.d
                val maxEvents = config.b
                val transportContext = second as J4.j
                val list = eventStore.n(database, transportContext, maxEvents) as ArrayList<Q4.b_2>
                // Other priorities top up whatever room the first query left. With a limit of 200
                // and 150 events already loaded, the next priority is asked for at most 50, and
                // the loop stops once nothing remains.
                for (priority in G4.c_2.values()) {
                    if (priority != transportContext.c) {
                        val size = list.size
                        val remaining = config.b - size
                        if (remaining <= 0) {
                            break
                        }
                        list.addAll(eventStore.n(database, transportContext.b(priority), remaining) as ArrayList<Q4.b_2>)
                    }
                }
                val map = HashMap<Long, MutableSet<Q4.h_2>>()
                // Builds one IN list of every loaded id, e.g. "event_id IN (4,9,12)", so all
                // metadata arrives in a single query.
                val builder = StringBuilder("event_id IN (")
                var index = 0
                while (index < list.size) {
                    builder.append(list[index].a)
                    if (index < list.size - 1) {
                        builder.append(',')
                    }
                    index++
                }
                val selection = builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    selection.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var metadata = map[eventId]
                        if (metadata == null) {
                            metadata = HashSet()
                            map[eventId] = metadata
                        }
                        metadata.add(Q4.h_2(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Events without metadata keep their original object. The rest are replaced in
                // place, so list order is unchanged.
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next()
                    if (!map.containsKey(event.a)) {
                        continue
                    }
                    val eventBuilder = event.c.c()
                    val eventId = event.a
                    for (entry in map[eventId]!!) {
                        eventBuilder.a(entry.a, entry.b)
                    }
                    val updated = eventBuilder.b()
                    iterator.set(Q4.b_2(eventId, event.b, updated))
                }
                return list
            }

            15 -> {
                val motionEvent = second as MotionEvent
                val adEvent = o1 as com.applovin.impl.i5_2
                return com.applovin.impl.sdk.ad.b_2.H(first as com.applovin.impl.sdk.ad.b_2, motionEvent, adEvent)
            }

            else -> {
                val document = o1 as q6.k_2
                val matches: Boolean
                // A document matches when the filter in first accepts it. Otherwise it matches
                // only if its key is in the set in second.
                if (!(first as n6.r_2).f(document)) {
                    val key = document.a
                    matches = (second as Set<*>).contains(key)
                } else {
                    matches = true
                }
                return matches
            }
        }
    }

    override fun attachCompleter(completer: x.h_2): Any?
    {
        val job: u9.k0_2 = first as u9.F_2
        // The completion handler is attached to the job, and second is returned to the caller as
        // is.
        job.s(P9.c_2(3, completer, job))
        return second
    }

    // The provider goes to first and then to second, in that order.
    override fun b(provider: w6.b_2?)
    {
        (first as w6.a_2).b(provider)
        (second as w6.a_2).b(provider)
    }

    fun c()
    {
        val appId = first as String?
        if (!h4.a_2.b(O3.f_2::class.java))
        {
            val settings = second as com.facebook.internal.v_2?
            try
            {
                val featureEnabled: Boolean
                // Missing settings count as the feature being off.
                featureEnabled = if (settings != null && settings.g) true else false
                var userSettingEnabled: Boolean
                if (!h4.a_2.b(com.facebook.E_2::class.java))
                {
                    userSettingEnabled = try
                    {
                        com.facebook.E_2.a.e()
                        com.facebook.E_2.g.a()
                    } catch (e: Throwable)
                    {
                        h4.a_2.a(
                            com.facebook.E_2::class.java,
                            e
                        )
                        false
                    }
                } else
                {
                    userSettingEnabled = false
                }
                if (featureEnabled && userSettingEnabled)
                {
                    val instance = O3.f_2.a
                    if (!h4.a_2.b(instance))
                    {
                        try
                        {
                            // The flag is set before the task is queued, so later calls that see
                            // it set do not queue again.
                            if (!O3.f_2.h)
                            {
                                O3.f_2.h = true
                                com.facebook.q_2.d().execute(O3.e_2(appId, 0))
                            }
                        } catch (e: Throwable)
                        {
                            h4.a_2.a(
                                instance,
                                e
                            )
                        }
                    }
                }
            } catch (e: Throwable)
            {
                h4.a_2.a(
                    O3.f_2::class.java,
                    e
                )
            }
        }
    }

    override fun execute(): Any?
    {
        when( kind ) {
            11-> {
                val eventStore = (first as P4.h_2).c as Q4.i_2
                val eventIds = second as Iterable<*>
                // With no ids the DELETE is skipped rather than run with an empty IN list.
                if (eventIds.iterator().hasNext()) {
                    // Ids are expanded into the IN list by Q4.i_2.r.
                    val s = "DELETE FROM events WHERE _id in " + Q4.i_2.r(eventIds)
                    eventStore.d().compileStatement(s).execute()
                }
                return null
            }

            else -> {
                val uploader = first as P4.h_2
                // Each map entry becomes one INVALID_PAYLOD count under its key.
                for (entry in (second as HashMap<*, *>).entries) {
                    val count = (entry.value as Int).toLong()
                    val reason = M4.c_2.INVALID_PAYLOD
                    val key = entry.key as String
                    (uploader.i as Q4.i_2)
                        .p(
                            count,
                            reason,
                            key
                        )
                }
                return null
            }
        }
    }

    override fun get(): Any?
    {
        when(kind) {
            18 ->{
                val targets = (first as p6.g_2).j_2
                val collector = second as p6.l_2
                val delegate = collector.a
                val persistence = (delegate as Y2.c_2).b as p6.x_2
                // Database size in bytes is page_size times page_count. For example, 4096-byte
                // pages times 25600 pages gives exactly 104857600.
                val pageCount: Long? = persistence.g("PRAGMA page_count").P().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }
                val pageCountValue = pageCount!!
                val pageSize: Long? = persistence.g("PRAGMA page_size").P().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }
                val cacheSize = pageSize!! * pageCountValue
                // Collect only once the cache reaches 100 MiB.
                if (cacheSize >= 104857600L) {
                    val startTime = System.currentTimeMillis()
                    val sizePersistence = delegate.b as p6.x_2
                    val targetCount = sizePersistence.c.f
                    val documentCount: Long? = sizePersistence.g(
                        "SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)"
                    ).P().use { cursor ->
                        if (cursor.moveToFirst()) cursor.getLong(0) else null
                    }
                    // Targets 10% of documents plus targets, truncated. For example, 300 documents
                    // and 20 targets give 32, while 12000 and 500 give 1250, which is capped
                    // below.
                    var sequenceCount = (10 / 100.0f * (documentCount!! + targetCount)).toInt()
                    if (sequenceCount > 1000) {
                        N3.c_2.k(
                            "LruGarbageCollector",
                            com.mbridge.msdk.activity.a_2.h(
                                sequenceCount,
                                "Capping sequence numbers to collect down to the maximum of 1000 from "
                            ),
                            1
                        )
                        sequenceCount = 1000
                    }
                    val countedTime = System.currentTimeMillis()
                    val upperBound: Long
                    // With zero to collect, the cutoff is -1, so the "<= ?" filters below match
                    // only sequence numbers at or below -1.
                    if (sequenceCount == 0) {
                        upperBound = -1L
                    } else {
                        val buffer = p6.k_2()
                        buffer.a = sequenceCount
                        // The queue is sized to sequenceCount, and its head after both passes
                        // becomes the cutoff for removal.
                        buffer.b = PriorityQueue<Long>(sequenceCount, p6.k_2.c)
                        val targetConsumer = p6.i_2(buffer, 0)
                        val targetCache = (delegate.b as p6.x_2).c
                        targetCache.a.g("SELECT target_proto FROM targets").P().use { cursor ->
                            while (cursor.moveToNext()) {
                                targetConsumer.accept(targetCache.a(cursor.getBlob(0)))
                            }
                        }
                        val documentConsumer = p6.i_2(buffer, 1)
                        (delegate.b as p6.x_2).g(
                            "select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0"
                        ).P().use { cursor ->
                            while (cursor.moveToNext()) {
                                documentConsumer.accept(cursor.getLong(0))
                            }
                        }
                        upperBound = (buffer.b as PriorityQueue<*>).peek() as Long
                    }
                    val sequenceNumbersTime = System.currentTimeMillis()
                    val targetCache = (delegate.b as p6.x_2).c
                    val removedTargetCounter = IntArray(1)
                    val targetQuery =
                        targetCache.a.g("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?")
                    targetQuery.i(upperBound)
                    targetQuery.s(
                        p6.t_2(targetCache, targets, removedTargetCounter, 1)
                    )
                    targetCache.f()
                    val removedTargets = removedTargetCounter[0]
                    val targetsRemovedTime = System.currentTimeMillis()
                    val removedDocumentCounter = IntArray(1)
                    val documentsToRemove = ArrayList<q6.h_2>()
                    // Each page query reads lastPath[0] as its lower bound, so paging moves
                    // forward only through what the row callback stores there.
                    val lastPath = arrayOf(q6.m_2.b)
                    var documentPersistence: p6.x_2
                    var documentQuery: com.google.android.material.internal.d_2
                    do {
                        documentPersistence = delegate.b as p6.x_2
                        documentQuery = documentPersistence.g(
                            "select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?"
                        )
                        documentQuery.i(upperBound, com.facebook.appevents.j.d(lastPath[0]), 100)
                    } while (documentQuery.s(
                            p6.s_2(
                                delegate,
                                removedDocumentCounter,
                                documentsToRemove,
                                lastPath
                            )
                        ) == 100
                    )
                    // Document keys collected across all pages are removed in one call after
                    // paging is done.
                    documentPersistence.d.L(documentsToRemove)
                    val removedDocuments = removedDocumentCounter[0]
                    val endTime = System.currentTimeMillis()
                    val builder =
                        y.e_2.b(
                            R5.u_2.j(
                                countedTime - startTime,
                                "ms\n",
                                StringBuilder(
                                    "LRU Garbage Collection:\n\tCounted targets in "
                                )
                            )
                        )
                    N3.c_2.k(
                        "LruGarbageCollector",
                        y.e_2.b(
                            y.e_2.b(
                                y.e_2.b(
                                    builder.append(
                                        "\tDetermined least recently used " + sequenceCount + " sequence numbers in " + (sequenceNumbersTime - countedTime) + "ms\n"
                                    ).toString()
                                ).append(
                                    "\tRemoved " + removedTargets + " targets in " + (targetsRemovedTime - sequenceNumbersTime) + "ms\n"
                                ).toString()
                            ).append(
                                "\tRemoved " + removedDocuments + " documents in " + (endTime - targetsRemovedTime) + "ms\n"
                            ).toString()
                        ).append(
                            "Total Duration: " + (endTime - startTime) + "ms"
                        ).toString(),
                        1
                    )
                    // Both the collected and the skipped path return a fresh p6.j().
                    return p6.j()
                }
                N3.c_2.k(
                    "LruGarbageCollector",
                    androidx.work.s_2.i(cacheSize, "Garbage collection skipped; Cache size ", " is lower than threshold 104857600"),
                    1
                )
                return p6.j()
            }

            else -> {
                val localStore = first as p6.g_2
                val batchResult = second as D3.b_2
                val batch = batchResult.b as r6.i_2
                val mutationQueue = localStore.c
                // The stream token is stored and persisted before any document from the batch is
                // touched.
                val streamToken = batchResult.e as ByteString
                mutationQueue.f = streamToken
                mutationQueue.h()
                val iterator = batch.b().iterator()
                val results = batchResult.d as ArrayList<*>
                val mutations: List<*> = batch.d
                while (iterator.hasNext()) {
                    val key = iterator.next() as q6.h_2
                    val documentCache = localStore.e
                    val document = documentCache.t(key)
                    // Every key written by the batch must have an acknowledged version. A missing
                    // one fails this check.
                    val ackVersion = (batchResult.f as c6.c_2).b(key) as q6.o_2?
                    C5.b_2.s(
                        ackVersion != null,
                        "docVersions should contain every doc in the write."
                    )
                    // Mutation results are applied only when the cached document's version
                    // compares lower than the acknowledged version.
                    if (document.c.a(ackVersion) < 0) {
                        val size = mutations.size
                        // Results are matched to mutations by index, so both lists must be the
                        // same length.
                        C5.b_2.s(
                            results.size == size,
                            "Mismatch between mutations length (%d) and results length (%d)",
                            size,
                            results.size
                        )
                        for (index in 0 until size) {
                            val mutation = mutations[index] as r6.h_2
                            if (mutation.a == document.a) {
                                mutation.b(document, results[index] as r6.j)
                            }
                        }
                        if (!y.e_2.a(document.b, 1)) {
                            documentCache.d(document, batchResult.c as q6.o_2)
                        }
                    }
                }
                // After the per-document updates, the batch is removed from the mutation queue and
                // passed to localStore.d by its id.
                localStore.c.f(batch)
                localStore.c.d()
                localStore.d.M(batch.a)
                val localDocuments = localStore.f
                val changedKeys = HashSet<q6.h_2>()
                // Only mutations whose result has a non-empty b mark their key as changed.
                for (index in results.indices) {
                    if (!(results[index] as r6.j).b.isEmpty()) {
                        changedKeys.add((mutations[index] as r6.h_2).a)
                    }
                }
                localDocuments.J((localDocuments.b as com.google.android.material.internal.d_2).u(changedKeys))
                return localStore.f.w(batch.b())
            }
        }
    }

    override fun l(container: D3.b_2?): Any?
    {
        when(kind) {
            0->{
                val context = container!!.a(Context::class.java) as Context
                val s: String
                when ((second as C5.j).a) {
                    0->{
                        val applicationInfo = context.applicationInfo
                        s = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
                    }
                    1->{
                        val applicationInfo = context.applicationInfo
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // report an empty string.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                            s = applicationInfo.minSdkVersion.toString()
                        } else {
                            s = ""
                        }
                    }
                    2->{
                        val sdkInt = Build.VERSION.SDK_INT
                        val pm = context.packageManager
                        // The feature checks run in a fixed order, so a device reporting both TV
                        // and watch is labelled "tv". The embedded feature is consulted only on
                        // API 26 and later.
                        s = if (pm.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (pm.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (pm.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkInt >= 26 && pm.hasSystemFeature("android.hardware.type.embedded")) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else ->{
                        // Without a recorded installer the value is an empty string.
                        val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                        s = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
                    }
                }
                return C6.a_2(
                    first as String?,
                    s
                )
            }
            else->{
                val sectionName = first as String?
                val component = second as L5.b_2
                try {
                    // endSection sits in finally so the trace section is closed even when the
                    // factory throws. Sections must stay balanced on the calling thread.
                    Trace.beginSection(sectionName)
                    return component.f.l(container)
                } finally {
                    Trace.endSection()
                }
            }
        }

    }
    */

    override fun onAdClosed()
    {
        Log.e("actionShowHomeNavBarInter", "DO ACTION: " + (first as HomeBaseActivity<*, *>?))
        (second as () -> Unit).invoke()
    }

    override fun onCameraMove()
    {
        val bearing = (first as GoogleMap).cameraPosition.bearing
        val binding = second as MapBinding
        // The hint is hidden only when the bearing is exactly 0.0.
        if (bearing == 0.0f) {
            val tvToNorth: TextView = binding.tvToNorth
            tvToNorth.setGone()
        } else {
            val tvToNorth: TextView = binding.tvToNorth
            tvToNorth.setVisible()
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd)
    {
        val loaded = true
        (first as (Any?, Any?) -> Any?).invoke(loaded, nativeAd)
        nativeAd.setOnPaidEventListener(
            SdkCallbacks(
                29
            )
        )
        // The ad is passed to the callback first. If the host activity is already destroyed, the
        // ad is then released here.
        if ((second as Activity).isDestroyed) {
            nativeAd.destroy()
        }
    }

    override fun onQueryPurchasesResponse(
        resultInApp: BillingResult,
        listInApp: List<Purchase>,
    ) {
        // Response code 0 is the billing OK code. Any other code leaves preferences unchanged and
        // queries nothing further.
        if (resultInApp.responseCode == 0) {
            // Any in-app purchase marks the user as purchased and turns ads off. Otherwise
            // subscriptions are checked next.
            if (listInApp.isNotEmpty()) {
                AppPreferences.setPurchased(true)
                AppPreferences.putData(
                    false,
                    "is_enable_ads"
                )
            } else {
                val params = QueryPurchasesParams.newBuilder().setProductType("subs")
                    .build()
                // Any subscription found marks the user as purchased and turns ads off as well.
                val listener = PurchasesResponseListener { resultSubs, listSubs ->
                    if (resultSubs.responseCode == 0 && listSubs.isNotEmpty()) {
                        AppPreferences.setPurchased(true)
                        AppPreferences.putData(false, "is_enable_ads")
                    }
                }
                (first as BillingClient).queryPurchasesAsync(
                    params,
                    listener
                )
            }
        }
    }

    /* Firebase (Remote Config, Firestore, components), Google datatransport, Facebook SDK, AppLovin and androidx.concurrent internals, not part of this app's build:
    override fun then(o1: Any?): Task<Any?>
    {
        val cacheClient = first as E6.c_2
        val container = second as E6.e_2?
        synchronized(cacheClient) {
            cacheClient.c = Tasks.forResult(container)
        }
        return Tasks.forResult<Any?>(container)
    }

    override fun then(task: Task<Any?>): Any?
    {
        when( kind ) {
            2->{
                val fetchHandler = first as E6.j
                val fetchTime = second as Date
                if (task.isSuccessful) {
                    val metadata = fetchHandler.h
                    // On success the status is stored as -1 together with the fetch time, in one
                    // edit made under metadata.b's lock.
                    synchronized(metadata.b) {
                        metadata.a.edit()
                            .putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", fetchTime.time)
                            .apply()
                    }
                } else {
                    val exception = task.exception
                    if (exception != null) {
                        // D6.g_2 failures are recorded through h() and all others through g(). A
                        // failed task with a null exception records nothing.
                        if (exception is D6.g_2) {
                            fetchHandler.h.h()
                        } else {
                            fetchHandler.h.g()
                        }
                    }
                }
                // The incoming task is returned unchanged, so the next step sees the original
                // outcome.
                return task
            }
            3->{
                val customHeaders = second as HashMap<String, String>
                // Kind 3 passes 0L as the second argument along with the custom headers.
                return (first as E6.j).b(
                    task,
                    0L,
                    customHeaders
                )
            }
            4->{
                // Kind 4 runs once the connection task finishes, then returns an already-completed
                // task holding null.
                return fetchConfigResponse(task)
            }
            else->{
                val source = first as Q8.c_2
                val result: F8.e_2 = task.result as F8.T_2
                val target = source.c as F8.d_2
                return Tasks.forResult(
                    result.n(
                        second as F8.f0_2?,
                        target
                    )
                )
            }
        }

    }
    */
}
