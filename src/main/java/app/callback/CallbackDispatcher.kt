package app.callback

import app.speedmeter.UiUpdateAction
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
/* AppLovin, Unity Ads, Vungle and Firebase Firestore internals, not part of this app's build:
import asserts.Assertions
import auth.AppCheckTokenSource
import auth.AuthCredentialsSource
import binding.AdEventListener
import checks.HashHelper
import com.applovin.impl.i5_2
import com.applovin.impl.sdk.ad.e_2
import screen.DensityUtil
*/
import app.ui.binding.SatelliteBinding
import app.callback.LocationResultHandler
import app.dispatch.UiRunnable
import android.text.SpannableStringBuilder
import androidx.activity.result.ActivityResultCallback
import com.google.firebase.firestore.DocumentReference
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import app.alertdetail.DeleteResultHandler
import app.map.LikeVoteHandler
import app.map.TrafficResultHandler
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.LocationLookupCoroutine
import app.location.LocationViewModel
import app.ads.AppPreferences
import app.ui.ScreenCallback
import searchlocation.GeocodeJob
import searchlocation.SearchLocationLambda
import app.speedometer.home.PlayControlUpdater
import speedmeter.theme.DigitalClockType
import speedmeter.theme.SpeedometerType
import speedmeter.theme.ThemeType

/**
 * One callback object for many call sites; [kind] selects which behaviour runs
 * and [target] is the object the behaviour works on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    /* Unity Ads insets, AppLovin and Firestore internals, not part of this app's build:
    InsetsListener, ValueFunction<Any?, Any?>, com.applovin.impl.sdk.c_2.b_2, ProviderHandler<Any?>, ValueSupplier<Any?>,
    */
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>, OnFailureListener, Continuation<Any?, Any?>,
    GoogleMap.OnMapClickListener {

    /* Firebase App Check, AppLovin, Firestore and Unity Ads internals, not part of this app's build:

    private fun handleAppCheckProvider(provider: ValueProvider<Any?>) {
        // The provider value is checked while holding the lock on the token source.
        synchronized(target as AppCheckTokenSource) {
            HashHelper.checkValue(provider.get())
        }
    }

    override fun a(level: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, level)
    }

    override fun apply(obj: Any?): Any? {
        return when (kind) {
            3 -> com.applovin.impl.sdk.ad.b_2.M(target as e_2, obj as i5_2)
            else -> {
                val fsFirestore = target as FirebaseFirestore
                val queue = obj as TaskQueue
                // The client is built while holding the lock on fsFirestore.i, so it cannot
                // interleave with other code that locks that object.
                synchronized(fsFirestore.i) {
                    val connection = J_2(
                        21,
                        fsFirestore.c,
                        fsFirestore.d
                    )
                    StoreClient(
                        fsFirestore.b,
                        connection,
                        fsFirestore.e,
                        fsFirestore.f,
                        queue,
                        fsFirestore.j,
                        ComponentProvider(fsFirestore.h)
                    )
                }
            }
        }
    }

    override fun handle(provider: ValueProvider<Any?>) {
        when (kind) {
            21 -> handleAppCheckProvider(provider)
            else -> {
                val credentials = target as AuthCredentialsSource
                synchronized(credentials) {
                    HashHelper.checkValue(provider.get())
                    credentials.onTokenChanged()
                    throw NullPointerException()
                }
            }
        }
    }

    */

    override fun then(task: Task<Any?>): Any? {
        // Reading result throws when the task failed, so the StoreResult is returned only after
        // success. The value read is discarded.
        task.result
        return target as DocumentReference
    }

    /* Unity Ads insets internals, not part of this app's build:

    override fun onApplyInsets(v: View, insets: WindowInsetsData): WindowInsetsData {
        return when (kind) {
            0 -> {
                val tracker = target as InsetsTracker
                val fields = insets.impl
                val offset = InsetValues.max(fields.getInsets(519), fields.getInsets(64))
                val offset2 = InsetValues.max(
                    fields.getInsetsIgnoringVisibility(519),
                    fields.getInsetsIgnoringVisibility(64)
                )
                // Listeners are touched only when either the visible or the visibility-ignoring
                // insets change. Repeated identical dispatches return early with the insets
                // unchanged.
                if (offset != tracker.lastInsets || offset2 != tracker.lastStableInsets) {
                    tracker.lastInsets = offset
                    tracker.lastStableInsets = offset2
                    val observerList = tracker.listeners
                    val last = observerList.size - 1
                    if (last >= 0) {
                        HashHelper.checkValue(observerList[last])
                        throw NullPointerException()
                    }
                }
                insets
            }

            5 -> AndroidWebViewContainer.b(
                target as AndroidWebViewContainer, v, insets
            )

            6 -> WebView.a(target as WebView, v, insets)
            else -> {
                val top = insets.impl.getInsets(519).top
                // A top inset of zero leaves the view as it is.
                if (top > 0) {
                    DensityUtil.applyTopInset(top, (target as AdEventListener).topInsetView)
                }
                insets
            }
        }
    }

    */

    override fun onFailure(e: Exception) {
        when (kind) {
            // Only kind 13 passes the exception on. Every other kind reports failure with null.
            13 -> (target as DeleteResultHandler).invoke(false, e)
            else -> (target as UiUpdateAction).invoke(false, null)
        }
    }

    /* Firebase Firestore internals, not part of this app's build:
    // Writes index entries for pending collection groups until the document budget is used up.
    override fun get(): Any? {
        val backfill = target as IndexBackfill
        val persistence = backfill.persistence
        val indexing: IndexStore = persistence.userData.indexStore
        val processedCollections: MutableSet<String> = HashSet()
        val maxDocuments = backfill.maxDocuments
        var remaining = maxDocuments
        while (remaining > 0) {
            Assertions.verify(
                indexing.started,
                "IndexManager not started"
            )
            val nextJob = indexing.pendingIndexes.peek() as FieldIndexInfo?
            val collectionGroup: String? = nextJob?.collectionGroup
            // The loop stops when the queue head is empty or names a group already handled in this
            // call, so one call never backfills the same group twice.
            if (collectionGroup == null || processedCollections.contains(collectionGroup)) {
                break
            }
            DebugLogger.log(
                "IndexBackfiller",
                "Processing collection: %s", 1,
                collectionGroup
            )
            val backfiller: IndexStore = persistence.userData.indexStore
            val localDocuments = backfill.localStore.documentsView.localDocuments
            val backfillers = backfiller.indexesFor(collectionGroup)
            // minOffset needs at least one index, so a group with none fails the check here.
            Assertions.verify(
                !backfillers.isEmpty(),
                "minOffset was called for collection without indexes"
            )
            val offset: BackfillOffset = IndexStore.minOffset(backfillers)
            val queryEngine = localDocuments.b as com.google.android.material.internal.d_2
            val manager = queryEngine.d as IndexStore
            Assertions.verify(
                manager.started,
                "IndexManager not started"
            )
            val parentCollections: MutableList<PathSegments> = ArrayList()
            val parentsQuery = manager.database.query(
                "SELECT parent FROM collection_parents WHERE collection_id = ?"
            )
            parentsQuery.i(collectionGroup)
            parentsQuery.P().use { cursor ->
                while (cursor.moveToNext()) {
                    parentCollections.add(j.b(cursor.getString(0)))
                }
            }
            // Each parent gets the group id appended, which turns it into a full collection path
            // for the document query.
            val parents: MutableList<PathSegments> = ArrayList(parentCollections.size)
            for (parent: PathSegments in parentCollections) {
                parents.add(parent.append(collectionGroup))
            }
            val docs: MutableMap<DocKey, DocumentRecord> =
                if (parents.isEmpty()) {
                    Collections.emptyMap()
                } else if (parents.size * 9 < 900) {
                    queryEngine.v(parents, offset, remaining, null, null)
                } else {
                    val merged: MutableMap<DocKey, DocumentRecord> = HashMap()
                    var offsetIndex = 0
                    while (offsetIndex < parents.size) {
                        val offsetEnd = offsetIndex + 100
                        merged.putAll(
                            queryEngine.v(
                                parents.subList(offsetIndex, Math.min(parents.size, offsetEnd)),
                                offset,
                                remaining,
                                null,
                                null
                            )
                        )
                        offsetIndex = offsetEnd
                    }
                    val documentComparator = BackfillOffset.documentComparator
                    // Each slice query is capped at remaining on its own, so the merged map can
                    // hold up to slices × remaining entries. When it holds more, the entries are
                    // sorted with documentComparator and only the first remaining are kept. With
                    // remaining = 50 and 120 merged, the 50 that sort first survive.
                    if (merged.size <= remaining) {
                        merged
                    } else {
                        val entries = ArrayList(merged.entries)
                        Collections.sort(entries, EntryComparator(documentComparator, 2))
                        val trimmed: MutableMap<DocKey, DocumentRecord> = HashMap()
                        for (index in 0 until remaining) {
                            trimmed[entries[index].key] = entries[index].value
                        }
                        trimmed
                    }
                }
            val overlays: HashMap<DocKey, Overlay>
            // Overlays fill only the room the documents left. With remaining = 50 and 30 docs, up
            // to 20 overlay rows are paged. When the docs already fill the budget, no overlays are
            // read at all.
            if (remaining - docs.size > 0) {
                val offsetBatchId: Int = offset.largestBatchId
                val count = remaining - docs.size
                val overlayCache = localDocuments.d as com.google.android.material.internal.d_2
                overlays = HashMap()
                val collectionPath = arrayOfNulls<String>(1)
                val documentId = arrayOfNulls<String>(1)
                val batchId = IntArray(1)
                val backgroundQueue = BackgroundQueue()
                val database = overlayCache.b as SqlDatabase
                val pageQuery = database.query(
                    "SELECT overlay_mutation, largest_batch_id, collection_path, document_id  FROM document_overlays WHERE uid = ? AND collection_group = ? AND largest_batch_id > ? ORDER BY largest_batch_id, collection_path, document_id LIMIT ?"
                )
                // The binds are uid, group, the offset's batch id and the page size. Because the
                // batch filter is strictly greater than, overlays at or below the stored batch id
                // are skipped.
                pageQuery.i(overlayCache.d as String, collectionGroup, offsetBatchId, count)
                pageQuery.s(
                    OverlayRowHandler(overlayCache, batchId, collectionPath, documentId, backgroundQueue, overlays)
                )
                // The page may end inside a batch; read the rest of that batch too.
                if (collectionPath[0] != null) {
                    // This reads rows of the same largest_batch_id that sort after the last row
                    // the page returned, using the same collection_path, document_id order as the
                    // page query. A batch is therefore never split across calls, even though the
                    // overlay count can then go past count.
                    val tailQuery = database.query(
                        "SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_group = ? AND (collection_path > ? OR (collection_path = ? AND document_id > ?)) AND largest_batch_id = ?"
                    )
                    val lastPath = collectionPath[0]
                    tailQuery.i(
                        overlayCache.d as String,
                        collectionGroup,
                        lastPath,
                        lastPath,
                        documentId[0],
                        batchId[0]
                    )
                    tailQuery.P().use { cursor ->
                        while (cursor.moveToNext()) {
                            overlayCache.G(backgroundQueue, overlays, cursor)
                        }
                    }
                    backgroundQueue.drain()
                }
            } else {
                overlays = HashMap()
            }
            // Starting at -1 means a group with no overlays reports -1 as its batch id. The max
            // with offset.largestBatchId below then keeps the stored value.
            var largestBatchId = -1
            for (pair: Overlay in overlays.values) {
                // An overlay whose key has no fetched document still gets an entry. A patch loads
                // the base document through t, and any other mutation gets a missing-document
                // placeholder instead of a read.
                if (!docs.containsKey(pair.mutation.key)) {
                    val change = pair.mutation
                    val isPatch = change is PatchChange
                    val key = change.key
                    docs[key] = if (isPatch) {
                        (localDocuments.b as com.google.android.material.internal.d_2).t(key)
                    } else {
                        DocumentRecord.missing(key)
                    }
                }
                largestBatchId = Math.max(largestBatchId, pair.largestBatchId)
            }
            localDocuments.E(overlays, docs.keys)
            val result: LocalDocumentsBatch = LocalDocumentsBatch.of(
                largestBatchId,
                localDocuments.l(Collections.emptySet<DocKey>(), docs, overlays)
            )
            val updatedCounts = result.documents
            // Index entries are written before the new offset is saved. If this fails partway, the
            // stored offset has not yet moved past these documents.
            backfiller.updateEntries(updatedCounts)
            val updatedEntries = updatedCounts.iterator()
            var newOffset: BackfillOffset = offset
            // Starting from the old offset, the offset only advances, to the largest offset among
            // the documents just indexed. If none of them is larger, it stays where it was.
            while (updatedEntries.hasNext()) {
                val candidate: BackfillOffset = BackfillOffset.fromDocument(
                    (updatedEntries.next() as Map.Entry<*, *>).value as DocumentRecord
                )
                if (candidate.compareWith(newOffset) > 0) {
                    newOffset = candidate
                }
            }
            // The batch part never moves backward. With an old offset batch of 7 and a result
            // batch of -1, the new offset still carries 7.
            val advancedOffset = BackfillOffset(
                newOffset.readTime,
                newOffset.key,
                Math.max(result.batchId, offset.largestBatchId)
            )
            DebugLogger.log(
                "IndexBackfiller",
                "Updating offset: %s", 1,
                advancedOffset
            )
            Assertions.verify(
                backfiller.started,
                "IndexManager not started"
            )
            // The sequence number is bumped once per collection group, so every index of the group
            // gets the same number and offset.
            backfiller.sequenceNumber += 1L
            for (index: FieldIndexInfo in backfiller.indexesFor(collectionGroup)) {
                val indexState = IndexState(
                    backfiller.sequenceNumber,
                    advancedOffset
                )
                val idx = FieldIndexInfo(
                    index.indexId, index.collectionGroup, index.segments, indexState
                )
                val readTime = advancedOffset.readTime
                // REPLACE INTO removes any row with the same unique key before inserting, so
                // rerunning a group overwrites its state row.
                backfiller.database.execute(
                    "REPLACE INTO index_state (index_id, uid,  sequence_number, read_time_seconds, read_time_nanos, document_key, largest_batch_id) VALUES(?, ?, ?, ?, ?, ?, ?)",
                    index.indexId,
                    backfiller.uid,
                    backfiller.sequenceNumber,
                    readTime.timestamp.seconds,
                    readTime.timestamp.nanos,
                    j.d(advancedOffset.key.path),
                    advancedOffset.largestBatchId
                )
                backfiller.updateIndexMeta(idx)
            }
            // The budget shrinks by the number of documents actually written. Tail overlays can
            // push this above what was left, so remaining may go negative.
            remaining -= updatedCounts.size
            processedCollections.add(collectionGroup)
        }
        // The returned count is maxDocuments minus remaining. Because remaining can drop below
        // zero, the count can exceed maxDocuments.
        return maxDocuments - remaining
    }
    */

    override fun onSuccess(`object`: Any?) {
        when (kind) {
            /* Vungle SDK internals, not part of this app's build:
            7 -> com.vungle.ads.internal.platform.d_2.a(
                target as com.vungle.ads.internal.platform.d_2, `object` as AppSetIdInfo
            )
            */

            // Kinds 8 and 9 share one handler.
            8, 9 -> (target as (Any?) -> Any?).invoke(`object`)
            10 -> (target as TrafficResultHandler).invoke(`object`)
            11 -> (target as LikeVoteHandler).invoke(`object`)
            12 -> (target as ScreenCallback).invoke(`object`)
            else -> (target as ScreenCallback).invoke(`object`)
        }
    }

    override fun onMapClick(latLng: LatLng) {
        val locationActivity = target as PickLocationActivity
        // The UI update is posted first. The address lookup then runs on IO with the same
        // coordinates, and resultHandler receives its outcome.
        locationActivity.runOnUiThread(
            UiRunnable(
                11,
                locationActivity,
                latLng
            )
        )
        val locationViewModel: LocationViewModel =
            locationActivity.viewModel
        val latitude = latLng.latitude
        val longitude = latLng.longitude
        val resultHandler = LocationResultHandler(
            13,
            locationActivity,
            latLng
        )
        locationViewModel.viewModelScope.launch(Dispatchers.IO) {
            LocationLookupCoroutine(
                locationViewModel,
                latitude,
                longitude,
                resultHandler
            ).run()
        }
    }

    override fun onActivityResult(any: Any?) {
        val owner = target
        when (kind) {
            1 -> {
                val result = any as ActivityResult
                if (result.resultCode == -1) {
                    // A missing intent gives null and a missing extra gives -1. Both skip the
                    // track lookup.
                    val trackId: Int? = result.data?.getIntExtra("extra_track_id", -1)
                    if (trackId != null && trackId != -1) {
                        val historyViewModel = (owner as HistoryActivity).createViewModel()
                        historyViewModel.viewModelScope.launch(Dispatchers.IO) {
                            historyViewModel.reloadTrack(trackId)
                        }
                    }
                }
            }
            25 -> {
                val result = any as ActivityResult
                if (result.resultCode == -1) {
                    val intent = result.data
                    if (intent != null) {
                        val results = intent.getStringArrayListExtra(
                            "android.speech.extra.RESULTS"
                        )
                        val latitude: Double = intent.getDoubleExtra("lat", 0.0)
                        val longitude: Double = intent.getDoubleExtra("lon", 0.0)
                        val searchLocationActivity = owner as SearchLocationActivity
                        // Speech results win over coordinates. A coordinate of exactly 0.0 counts
                        // as absent, so a point on the equator or the prime meridian is ignored.
                        if (results != null && !results.isEmpty()) {
                            val binding = searchLocationActivity.binding
                            val editable: Editable = SpannableStringBuilder(results[0])
                            binding.searchInput.setText(editable)
                        } else if (latitude != 0.0 && longitude != 0.0) {
                            val binding = searchLocationActivity.binding
                            searchLocationActivity.createViewModel().locationPicked = true
                            searchLocationActivity.showSearchState(true)
                            val emptyText: Editable = SpannableStringBuilder("")
                            val main: TextInputEditText = binding.searchInput
                            main.setText(emptyText)
                            main.clearFocus()
                            val searchLocationViewModel = searchLocationActivity.createViewModel()
                            val user = SearchLocationLambda(searchLocationActivity, 10)
                            val geocoderExt = SearchLocationLambda(searchLocationActivity, 4)
                            // Geocoding runs on the IO dispatcher only when a Geocoder exists and
                            // an active network reports capabilities. Otherwise the fallback runs
                            // at once on this thread.
                            if (Geocoder.isPresent()) {
                                val connectivityManager = searchLocationViewModel.getContext()
                                    .getSystemService("connectivity") as ConnectivityManager
                                val network = connectivityManager.activeNetwork
                                if (network != null && connectivityManager.getNetworkCapabilities(network) != null) {
                                    // The view model's geocoder is reused when set. If not, a new
                                    // one is built for the default locale, and it is not stored.
                                    val geocoder: Geocoder = searchLocationViewModel.geocoder
                                        ?: Geocoder(
                                            searchLocationViewModel.getContext(),
                                            Locale.getDefault()
                                        )
                                    searchLocationViewModel.viewModelScope.launch(
                                        Dispatchers.IO,
                                        block = GeocodeJob(
                                            latitude,
                                            longitude,
                                            null,
                                            geocoder,
                                            user,
                                            geocoderExt,
                                            searchLocationViewModel
                                        ) as suspend CoroutineScope.() -> Unit
                                    )
                                    // Returning here keeps the fallback from also running after
                                    // the background lookup has started.
                                    return
                                }
                            }
                            geocoderExt.invoke()
                        }
                    }
                }
            }
            15 -> {
                val result = any as ActivityResult
                if (result.resultCode == -1) {
                    val intent = result.data
                    if (intent != null) {
                        val results = intent.getStringArrayListExtra(
                            "android.speech.extra.RESULTS"
                        )
                        val latitude: Double = intent.getDoubleExtra("lat", 0.0)
                        val longitude: Double = intent.getDoubleExtra("lon", 0.0)
                        val satelliteActivity = owner as SatelliteActivity
                        if (results != null && !results.isEmpty()) {
                            val binding = satelliteActivity.binding as SatelliteBinding
                            val editable: Editable = SpannableStringBuilder(results[0])
                            binding.edtSearch.setText(editable)
                        } else if (latitude != 0.0 && longitude != 0.0) {
                            satelliteActivity.showLocation(latitude, longitude)
                        }
                    }
                }
            }
            16 -> {
                val settingsActivity: SettingsActivity = owner as SettingsActivity
                // The overlay setting mirrors the current permission state, whatever result the
                // settings screen returned.
                if (Settings.canDrawOverlays(settingsActivity)) {
                    settingsActivity.createViewModel().setWindowMode(true)
                } else {
                    settingsActivity.createViewModel().setWindowMode(false)
                }
            }
            18 -> {
                val result = any as ActivityResult
                if (result.resultCode == -1) {
                    val intent2 = result.data
                    if (intent2?.action == "action_change_meter_theme") {
                        val speedometerActivity = owner as SpeedometerActivity
                        val speedometerViewModel = speedometerActivity.createViewModel()
                        // valueOf throws IllegalArgumentException when the stored string is not a
                        // constant name of the enum.
                        speedometerViewModel.meterStyle = ThemeType.valueOf(AppPreferences.meterStyle())
                        speedometerViewModel.meterPalette = SpeedometerType.valueOf(AppPreferences.meterPalette())
                        speedometerViewModel.meterLayout = DigitalClockType.valueOf(AppPreferences.meterLayout())
                        speedometerViewModel.themeChanged.postValue(Unit)
                        // The delayed task runs on the main thread 450 ms after themeChanged is
                        // posted.
                        Handler(
                            Looper.getMainLooper()
                        ).postDelayed(PlayControlUpdater(speedometerActivity.binding, 2), 450L)
                    }
                }
            }
            else -> {
                val result = any as ActivityResult
                if (result.resultCode == -1) {
                    val intent = result.data
                    if (intent != null) {
                        // Missing extras arrive as 0.0 and are passed on unchanged, with no check
                        // for absence.
                        val latitude: Double = intent.getDoubleExtra("lat", 0.0)
                        val longitude: Double = intent.getDoubleExtra("lon", 0.0)
                        val belneRiaActivity = owner as BelneRiaActivity
                        belneRiaActivity.createViewModel().updateLocation(
                            belneRiaActivity, latitude, longitude
                        )
                    }
                }
            }
        }
    }
}
