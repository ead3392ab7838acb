package app.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture
/* Glide, Firestore and gRPC internals, not part of this app's build:
import android.os.Build
import android.os.Trace
import checks.Failures
import core.CachedSupplier
import core.ChannelNode
import core.InUseUpdate
import core.ListenerTask
import core.StatusTask
import core.TransportEvents
import core.TransportHandle
import enums.SourceOrdinals
import model.FieldLocation
import model.ReadOffset
import model.StoredDocument
import modules.AnnotatedModule
import monitor.NetworkCallbackMonitor
import parse.ParseState
import query.DocumentQuery
import registry.RegistryBuilder
import request.TrackedRequest
import rpc.CallStatus
import sorted.SetIterator
import sorted.SortedMapView
import sorted.SortedSetView
import suppliers.ServiceSupplier
import tracing.TraceSections
import util.CollectionUtils
import util.LazyValue
*/

// One holder serves several roles; `kind` tells which one the instance plays.
@Suppress("UNCHECKED_CAST")
class TaggedHolder /* gRPC transport and Glide registry internals, not part of this app's build: : TransportEvents, LazyValue<Any> */ {

    /**
     * The constructors set these: 0 network monitor, 1 transport events, 2 bare target, 3 torch, 4
     * Glide registry, 6 parse context, 7 empty; any other value passed to the Int constructor gets
     * the two request sets.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var flag = false

    /**
     * If no back camera with a flash is found, or a lookup throws, extra stays null and
     * toggleTorch does nothing.
     */
    constructor(activity: CompassActivity) {
        kind = 3
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        target = manager
        try {
            // Pick the first back-facing camera that has a flash
            for (id in manager.cameraIdList) {
                // A null FLASH_INFO_AVAILABLE compares unequal to true, so the camera is treated
                // as having no flash.
                val hasFlash = (target as CameraManager).getCameraCharacteristics(id)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                val facing = (target as CameraManager).getCameraCharacteristics(id)
                    .get(CameraCharacteristics.LENS_FACING)
                val isBackFacing = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK
                if (hasFlash && isBackFacing) {
                    extra = id
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For any kind other than 7, target is weak-keyed, so a request nobody else holds drops out on
     * its own, while extra keeps strong references.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {}
            else -> {
                target = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                extra = HashSet<Any?>()
            }
        }
    }

    /* Glide connectivity monitor, Glide registry, Firestore parser and gRPC transport internals, not part of this
    app's build:
    constructor(context: Context) {
        kind = 0
        extra = HashSet<Any?>()
        val serviceSupplier = ServiceSupplier(context, 3)
        val cachedSupplier = CachedSupplier(serviceSupplier)
        val listener = NetworkStateListener(this)
        // On API 24 and up, a NetworkCallbackMonitor is used; earlier levels fall back to
        // LegacyNetworkMonitor.
        target = if (Build.VERSION.SDK_INT >= 24) {
            NetworkCallbackMonitor(cachedSupplier, listener)
        } else {
            LegacyNetworkMonitor(context, cachedSupplier, listener)
        }
    }

    constructor(glide: com.bumptech.glide.b_2, modules: ArrayList<*>, annotatedModule: AnnotatedModule?) {
        kind = 4
        target = glide
        extra = modules
    }

    constructor(state: ParseState, path: FieldLocation?, flag: Boolean) {
        kind = 6
        target = state
        extra = path
        this.flag = flag
    }

    constructor(node: ChannelNode, transport: TransportHandle) {
        kind = 1
        extra = node
        flag = false
        target = transport
    }

    */

    constructor(target: Any?) {
        kind = 2
        this.target = target
    }

    /* Firestore, Glide request tracker and Glide registry internals, not part of this app's build:
    /**
     * The loop stops when the delegate iterator runs out, so an empty set returns the starting map
     * unchanged.
     */
    fun addDocuments(documents: SortedSetView, query: DocumentQuery, offset: ReadOffset): SortedMapView {
        var result = (target as com.google.android.material.internal.d_2).x(query, offset, null)
        val iterator = documents.iterator()
        while (true) {
            val setIterator = iterator as SetIterator
            if (!(setIterator.delegate as Iterator<*>).hasNext()) {
                return result
            }
            val document = setIterator.next() as StoredDocument
            result = result.insert(document.key, document)
        }
    }

    /**
     * A null request counts as removed. Both sets are always checked, and clear() runs only if the
     * request was in at least one.
     */
    fun clearAndRemove(request: TrackedRequest?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val wasTracked = (target as MutableSet<Any?>).remove(request)
        if (!(extra as HashSet<Any?>).remove(request) && !wasTracked) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    /**
     * This returns the exception rather than throwing it. The field suffix is added only for a
     * non-null, non-empty path, as in "Invalid data. <reason> (found in field <path>)".
     */
    fun invalidData(reason: String): IllegalArgumentException {
        val path = extra as FieldLocation?
        val location = if (path != null && !path.isEmpty()) " (found in field " + path.canonical() + ")" else ""
        return IllegalArgumentException("Invalid data. " + reason + location)
    }

    /**
     * Ordinals 0 to 2 are writes and 3 or 4 are not; any other ordinal reports a failure and
     * throws.
     */
    fun isWrite(): Boolean {
        val state = target as ParseState
        val ordinal = SourceOrdinals.ordinal(state.source)
        if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
            if (ordinal != 3 && ordinal != 4) {
                val sourceName = when (state.source) {
                    1 -> "Set"
                    2 -> "MergeSet"
                    3 -> "Update"
                    4 -> "Argument"
                    5 -> "ArrayArgument"
                    else -> throw NullPointerException()
                }
                Failures.fail("Unexpected case for UserDataSource: %s", sourceName)
                throw NullPointerException()
            }
            return false
        }
        return true
    }

    /**
     * Iterating a snapshot keeps the loop unaffected by changes to target. When flag is set,
     * cleared requests wait in extra instead of restarting.
     */
    fun restartRequests() {
        for (request in CollectionUtils.snapshot(target as Set<*>) as List<TrackedRequest>) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear()
                if (!flag) {
                    request.begin()
                    continue
                }
                (extra as HashSet<Any?>).add(request)
            }
        }
    }

    /**
     * The flag catches re-entry during build. Resetting it in finally allows a later retry after a
     * failed build.
     */
    override fun get(): Any {
        if (flag) {
            throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        }
        TraceSections.begin("Glide registry")
        flag = true
        try {
            return RegistryBuilder.build(target as com.bumptech.glide.b_2, extra as ArrayList<*>)
        } finally {
            flag = false
            Trace.endSection()
        }
    }

    */

    /**
     * The future is stored only while flag is false. target must be non-null here.
     */
    fun setPendingTask(future: ScheduledFuture<*>?) {
        synchronized(target!!) {
            if (!flag) {
                extra = future
            }
        }
    }

    fun toggleTorch() {
        (extra as String?)?.let { cameraId ->
            try {
                flag = !flag
                (target as CameraManager).setTorchMode(cameraId, flag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /* gRPC transport and Firestore parser internals, not part of this app's build:
    override fun onInUseChanged(inUse: Boolean) {
        val transport = target as TransportHandle
        val node = extra as ChannelNode
        val update = InUseUpdate(node, transport, inUse)
        node.tasks.execute(update)
    }

    /**
     * The flag set here is what onTerminated passes along with its shutdown-order message.
     */
    override fun onShutdown(status: CallStatus) {
        val node = extra as ChannelNode
        node.logger.write(2, "{0} SHUTDOWN with {1}", (target as TransportHandle).logId(), ChannelNode.describe(status))
        flag = true
        val task = StatusTask(15, this, status)
        node.tasks.execute(task)
    }

    override fun onTerminated() {
        com.bumptech.glide.d_2.R("transportShutdown() must be called before transportTerminated().", flag)
        val node = extra as ChannelNode
        val logger = node.logger
        val transport = target as TransportHandle
        logger.write(2, "{0} Terminated", transport.logId())
        node.registry.entries.remove(transport.logId().id)
        val update = InUseUpdate(node, transport, false)
        val tasks = node.tasks
        tasks.execute(update)
        val iterator = node.listeners.iterator()
        if (!iterator.hasNext()) {
            tasks.execute(ListenerTask(this, 1))
            return
        }
        if (iterator.next() == null) {
            transport.release()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    fun checkFieldName(name: String) {
        if (name.isEmpty()) {
            throw invalidData("Document fields must not be empty")
        }
        // The "__" rule applies only when isWrite is true, while empty names are always rejected.
        if (isWrite() && name.startsWith("__") && name.endsWith("__")) {
            throw invalidData("Document fields cannot begin and end with \"__\"")
        }
    }

    */

    override fun toString(): String {
        return when (kind) {
            5 -> super.toString() + "{numRequests=" + (target as Set<*>).size + ", isPaused=" + flag + "}"
            else -> super.toString()
        }
    }

    companion object {
        @Volatile
        @JvmField
        var INSTANCE: TaggedHolder? = null

        /* Firestore and Glide connectivity internals, not part of this app's build:
        /**
         * The result is ordered by the query's comparator, and an empty map gives an empty set.
         */
        @JvmStatic
        fun collectMatching(query: DocumentQuery, documents: SortedMapView): SortedSetView {
            var result = SortedSetView(Collections.emptyList<Any>(), query.comparator())
            val iterator: Iterator<*> = documents.iterator()
            while (iterator.hasNext()) {
                val document = (iterator.next() as Map.Entry<*, *>).value as StoredDocument
                if (query.matches(document)) {
                    result = result.insert(document)
                }
            }
            return result
        }

        @JvmStatic
        fun getInstance(context: Context): TaggedHolder {
            // This is double-checked locking on a volatile field. Holding only the application
            // context keeps the singleton from retaining an activity.
            return INSTANCE ?: synchronized(TaggedHolder::class.java) {
                INSTANCE ?: TaggedHolder(context.applicationContext).also { INSTANCE = it }
            }
        }
        */
    }

}
