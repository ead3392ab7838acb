package app.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.ads.NativeAdBinder
import app.ads.NativeAdLoader
import app.ads.NativeAdManager
import app.callbacks.SdkCallbacks
import app.map.CallbackRunnable
import app.map.MapViewModel
/* AppLovin, UMP consent and Firebase Firestore internals, not part of this app's build:
import app.auth.User
import app.billing.BillingConnectionListener
import app.callbacks.Preconditions
import app.core.Client
import app.local.IndexManager
import app.local.LocalDocumentsView
import app.local.LocalWriteResult
import app.local.OverlayedDocument
import app.local.SQLitePersistence
import app.model.DocumentKey
import app.model.MutableDocument
import app.model.ObjectValue
import app.model.SnapshotVersion
import app.mutation.FieldMask
import app.mutation.FieldTransform
import app.mutation.MutationResult
import app.mutation.PatchMutation
import app.mutation.Precondition
import app.mutation.WriteBatch
import app.proto.WriteBatchProto
import app.remote.RemoteSerializer
import app.snapshot.ArcCallback
import app.util.AsyncQueue
import app.util.Supplier
import com.applovin.impl.j2_2
import com.applovin.impl.k0_2
import com.applovin.impl.l_2
import com.applovin.impl.n_2
import com.applovin.impl.o_2
import com.applovin.impl.r2_2
import com.applovin.impl.s2_2
import com.applovin.impl.u_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.k_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Timestamp
import com.google.protobuf.MessageLite
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
*/
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.tasks.OnFailureListener

/**
 * Shared callback holding four captured values; each callback role reads them as its own types.
 * [kind] selects which native ad variant [onNativeAdLoaded] handles.
 */
class MultiListener(val owner: Any?, val target: Any?, val context: Any?, val extra: Any?, val kind: Int) :
    GoogleMap.SnapshotReadyCallback,
    NativeAd.OnNativeAdLoadedListener,
    /* AppLovin, UMP consent and Firestore internals, not part of this app's build:
    s2_2.a_2,
    com.applovin.impl.d_2.b_2,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    com.applovin.impl.sdk.d_2.a_2,
    com.applovin.impl.sdk.c_2.c_3,
    Supplier<Any>,
    */
    OnFailureListener {

    /* AppLovin, Firebase Firestore and UMP consent internals, not part of this app's build:

    /**
     * This and the other a overloads only forward the captured values, in owner, target, context,
     * extra order, plus the arguments to a static function. A null value passes through the
     * nullable casts unchanged.
     */
    override fun a(activity: Activity?) {
        l_2.b(owner as r2_2?, target as n_2?, context as o_2?, extra as k_2?, activity as MaxDebuggerAdUnitDetailActivity?)
    }

    /**
     * Runs at most once per AtomicBoolean in the completing branch. The first caller to flip it
     * from false to true completes the task; every later caller only queues work on the
     * AsyncQueue.
     */
    @Suppress("UNCHECKED_CAST")
    fun fulfill() {
        val userResult = User.`DEFAULT`
        val client = owner as Client
        if ((target as AtomicBoolean).compareAndSet(false, true)) {
            val firstUserTask = context as TaskCompletionSource<User>
            // The task must still be open here; if something else already completed it, checkState
            // fails.
            Preconditions.`checkState`(firstUserTask.`task`.isComplete().not(), "Already fulfilled first user task")
            firstUserTask.`setResult`(userResult)
        } else {
            (extra as AsyncQueue).`enqueue`(com.airbnb.lottie.z_2(client, 27))
        }
    }

    /**
     * Builds and persists one local write batch from the MutationResult list in context, stamped
     * with the Timestamp in extra. It returns the batch id together with the overlayed documents.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any {
        val localDocuments = owner as LocalDocumentsView
        val keys = target as HashSet<DocumentKey>
        val docs = localDocuments.`remoteDocuments`.`getAll`(keys)
        // Collects the keys whose remote document has state 1. Their overlay is built with a null
        // field mask further down.
        val subset = HashSet<DocumentKey>()
        for (entry in docs.`entries`) {
            if ((entry.`value` as MutableDocument).`state` == 1) subset.`add`(entry.`key` as DocumentKey)
        }
        val remoteDocumentCache = localDocuments.`documentsView`
        val overlayBase = HashMap<Any?, Any?>()
        // The overlay base map has to be filled before overlaying, because the overlay call reads
        // it.
        remoteDocumentCache.`E`(overlayBase, docs.`keys`)
        val overlayed = remoteDocumentCache.`l`(HashSet<Any?>(), docs, overlayBase)
        val arrayList = ArrayList<MutationResult>()
        val list = context as List<MutationResult>
        for (result in list) {
            val document = (overlayed.`get`(result.`key`) as OverlayedDocument).`document`
            // Stays null unless at least one transform yields a base value, so a document whose
            // transforms all return null adds no base mutation.
            var removeMask: ObjectValue? = null
            for (transform in result.`fieldTransforms` as List<FieldTransform>) {
                val value = document.`data`.`get`(transform.`fieldPath`)
                val value2 = transform.`operation`.`computeBaseValue`(value)
                if (value2 != null) {
                    if (removeMask == null) removeMask = ObjectValue()
                    removeMask.`set`(value2, transform.`fieldPath`)
                }
            }
            if (removeMask != null) {
                val mask = ObjectValue.`extractFieldMask`(removeMask.`build`().`getMapValue`())
                // Each base patch is built with a null first argument and true second argument,
                // and covers exactly the fields whose base values were set.
                val precondition = Precondition(null, true)
                arrayList.`add`(PatchMutation(result.`key`, removeMask, mask, precondition))
            }
        }
        val mutationQueue = localDocuments.`mutationQueue`
        val timestamp = extra as Timestamp
        // Reserves the id before writing anything. For example, nextBatchId 5 gives this batch id
        // 5 and leaves the counter at 6, so the next batch gets 6 even if this insert fails.
        val newBatchId = mutationQueue.`nextBatchId`
        mutationQueue.`nextBatchId` = newBatchId + 1
        val writeBatch = WriteBatch(newBatchId, timestamp, arrayList, list)
        val batchId = writeBatch.`batchId`
        val jsonEncoder = mutationQueue.`serializer` as BillingConnectionListener
        val builder = WriteBatchProto.`newBuilder`()
        builder.`setBatchId`(batchId)
        val remoteSerializer = jsonEncoder.`remoteSerializer` as RemoteSerializer
        builder.`setLocalWriteTime`(RemoteSerializer.`encodeTimestamp`(writeBatch.`localWriteTime`))
        // Base writes and writes go into separate repeated fields of the proto, each in list
        // order. Reordering them would change how the stored batch decodes.
        for (mutation in writeBatch.`baseMutations` as List<MutationResult>) {
            builder.`addBaseWrites`(remoteSerializer.`encodeMutation`(mutation))
        }
        for (mutation in writeBatch.`mutations` as List<MutationResult>) {
            builder.`addWrites`(remoteSerializer.`encodeMutation`(mutation))
        }
        val message: MessageLite = builder.`build`()
        val byteArray = message.`toByteArray`()
        val userId = mutationQueue.`uid` as String
        val persistence = mutationQueue.`persistence` as SQLitePersistence
        // One row per batch, keyed by user id and batch id. The payload is the serialized proto
        // bytes.
        persistence.`execute`(
            "INSERT INTO mutations (uid, batch_id, mutations) VALUES (?, ?, ?)",
            userId, newBatchId, byteArray
        )
        // Tracks keys already written, so a document touched by several mutations in the batch
        // gets only one document_mutations row.
        val processedDocuments = HashSet<DocumentKey>()
        // Compiled once and reused. Bindings are cleared before each row so no value from the
        // previous key carries over.
        val sQLiteStatement = persistence.`db`.`compileStatement`("INSERT INTO document_mutations (uid, path, batch_id) VALUES (?, ?, ?)")
        for (mutation in list) {
            val documentKey = mutation.`key`
            if (!processedDocuments.`add`(documentKey)) continue
            val bindArgs = arrayOf<Any?>(userId, com.facebook.appevents.j.d(documentKey.`path`), newBatchId)
            sQLiteStatement.`clearBindings`()
            SQLitePersistence.`bind`(sQLiteStatement, bindArgs)
            sQLiteStatement.`executeUpdateDelete`()
            (mutationQueue.`indexManager` as IndexManager).`addToCollectionParentIndex`(documentKey.`collectionPath`())
        }
        val result4 = HashMap<DocumentKey, MutationResult>()
        for (documentKey in writeBatch.`keys`() as Set<DocumentKey>) {
            val document = (overlayed.`get`(documentKey) as OverlayedDocument).`document`
            // The result is forced to null for documents in the state-1 subset, whatever the batch
            // computed.
            var mutationResult: FieldMask? = writeBatch.`applyToLocalDocument`(document, (overlayed.`get`(documentKey) as OverlayedDocument).`mutatedFields`)
            if (subset.`contains`(documentKey)) mutationResult = null
            val transformResults = MutationResult.`overlayFor`(document, mutationResult)
            // Documents whose overlayFor returns null get no overlay entry.
            if (transformResults != null) result4.`put`(documentKey, transformResults)
            // The read time of state-1 documents is reset to NONE after their overlay has been
            // computed.
            if (document.`state` == 1) document.`setReadTime`(SnapshotVersion.`NONE`)
        }
        // Overlays are stored under the same batch id as the mutations row, which ties the two
        // together.
        localDocuments.`documentOverlays`.`saveOverlays`(batchId, result4)
        return LocalWriteResult.`of`(batchId, overlayed)
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm?) {
        com.applovin.impl.privacy.cmp.a_2.g(
            owner as com.applovin.impl.privacy.cmp.a_2?,
            target as com.applovin.impl.privacy.cmp.a_2.a_3?,
            context as FormError?,
            extra as k0_2?,
            consentForm
        )
    }

    */

    /**
     * The exception is not examined. Any failure calls fetchRoute again with the same captured
     * route arguments.
     */
    override fun onFailure(exception: Exception) {
        (owner as MapViewModel).`fetchRoute`(target as String, context as ArrayList<BelneRia>, extra as CallbackRunnable)
    }

    /**
     * Which branch runs depends on kind, and each branch casts owner, target, context and extra to
     * its own types. A listener built with the wrong kind fails with ClassCastException.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        when (kind) {
            1 -> {
                val manager = owner as NativeAdManager
                nativeAd.`setOnPaidEventListener`(SdkCallbacks(24))
                val adView = target as NativeAdView
                // The media view is optional in the layout. When it is missing, no media view is
                // registered.
                val mediaView = adView.`findViewById`<MediaView?>(R.id.ad_media)
                if (mediaView != null) {
                    adView.`setMediaView`(mediaView)
                    mediaView.`setBackground`(null)
                }
                adView.`setHeadlineView`(adView.`findViewById`(R.id.ad_headline))
                adView.`setBodyView`(adView.`findViewById`(R.id.ad_body))
                adView.`setCallToActionView`(adView.`findViewById`(R.id.ad_call_to_action))
                adView.`setIconView`(adView.`findViewById`(R.id.ad_app_icon))
                val textView = adView.`getHeadlineView`() as TextView?
                if (textView != null) {
                    textView.`setText`(nativeAd.`getHeadline`())
                    textView.`setBackground`(null)
                }
                val body = nativeAd.`getBody`()
                if (body == null) {
                    // A value of 4 is View.INVISIBLE, which hides the view but keeps its space so
                    // the layout doesn't shift. A value of 0 makes it visible again, because views
                    // may be reused.
                    adView.`getBodyView`()?.`setVisibility`(4)
                } else {
                    adView.`getBodyView`()?.`setVisibility`(0)
                    val bodyView = adView.`getBodyView`() as TextView?
                    if (bodyView != null) {
                        bodyView.`setText`(nativeAd.`getBody`())
                        bodyView.`setBackground`(null)
                    }
                }
                if (nativeAd.`getCallToAction`() == null) {
                    adView.`getCallToActionView`()?.`setVisibility`(4)
                } else {
                    adView.`getCallToActionView`()?.`setVisibility`(0)
                    val callToActionView = adView.`getCallToActionView`() as TextView?
                    if (callToActionView != null) callToActionView.`setText`(nativeAd.`getCallToAction`())
                }
                if (nativeAd.`getIcon`() == null) {
                    adView.`getIconView`()?.`setVisibility`(4)
                } else {
                    val imageView = adView.`getIconView`() as ImageView?
                    if (imageView != null) {
                        val icon = nativeAd.`getIcon`()
                        // The drawable is read again here, so a null icon at this point clears the
                        // image.
                        imageView.`setImageDrawable`(if (icon != null) icon.drawable else null)
                        imageView.`setBackground`(null)
                    }
                    adView.`getIconView`()?.`setVisibility`(0)
                }
                if (nativeAd.`getPrice`() == null) {
                    adView.`getPriceView`()?.`setVisibility`(4)
                } else {
                    adView.`getPriceView`()?.`setVisibility`(0)
                    val priceView = adView.`getPriceView`() as TextView?
                    if (priceView != null) priceView.`setText`(nativeAd.`getPrice`())
                }
                if (nativeAd.`getStore`() == null) {
                    adView.`getStoreView`()?.`setVisibility`(4)
                } else {
                    adView.`getStoreView`()?.`setVisibility`(0)
                    val storeView = adView.`getStoreView`() as TextView?
                    if (storeView != null) storeView.`setText`(nativeAd.`getStore`())
                }
                if (nativeAd.`getStarRating`() == null) {
                    adView.`getStarRatingView`()?.`setVisibility`(4)
                } else {
                    val starRating = nativeAd.`getStarRating`()?.toDouble()
                    if (starRating != null) {
                        val ratingBar = adView.`getStarRatingView`() as RatingBar?
                        if (ratingBar != null) ratingBar.`setRating`(starRating.toFloat())
                    }
                    adView.`getStarRatingView`()?.`setVisibility`(0)
                }
                if (nativeAd.`getAdvertiser`() == null) {
                    adView.`getAdvertiserView`()?.`setVisibility`(4)
                } else {
                    val advertiserView = adView.`getAdvertiserView`() as TextView?
                    if (advertiserView != null) advertiserView.`setText`(nativeAd.`getAdvertiser`())
                    adView.`getAdvertiserView`()?.`setVisibility`(0)
                }
                // This is registered after every asset view has been filled.
                adView.`setNativeAd`(nativeAd)
                // If the activity was destroyed while the ad loaded, the ad is destroyed instead
                // of being kept, and the shimmer is left untouched.
                if ((context as Activity).isDestroyed()) {
                    nativeAd.`destroy`()
                } else {
                    // While the loader still reports loading, the shimmer is shown and started
                    // with startShimmer(). Otherwise it is stopped and then hidden.
                    val loading = manager.adLoader.isLoading()
                    val shimmer = extra as ShimmerFrameLayout?
                    if (loading) {
                        shimmer?.`setVisibility`(0)
                        shimmer?.startShimmer()
                    } else {
                        shimmer?.stopShimmer()
                        shimmer?.hideShimmer()
                    }
                }
            }
            2 -> {
                val manager = owner as NativeAdLoader
                nativeAd.`setOnPaidEventListener`(SdkCallbacks(25))
                val adView = target as NativeAdView
                // Filling the views is left to the shared populate helper, unlike kind 1, which
                // binds each field inline.
                NativeAdLoader.`populateNativeAdView`(nativeAd, adView)
                if ((context as FragmentActivity).isDestroyed()) {
                    nativeAd.`destroy`()
                } else {
                    val loading = manager.adLoader.isLoading()
                    val shimmer = extra as ShimmerFrameLayout?
                    if (loading) {
                        shimmer?.`setVisibility`(0)
                        shimmer?.startShimmer()
                    } else {
                        shimmer?.stopShimmer()
                        shimmer?.hideShimmer()
                    }
                }
            }
            3 -> {
                val manager = owner as NativeAdLoader
                nativeAd.`setOnPaidEventListener`(SdkCallbacks(26))
                val adView = target as NativeAdView
                NativeAdLoader.`populateNativeAdView`(nativeAd, adView)
                if ((context as AppCompatActivity).isDestroyed()) {
                    nativeAd.`destroy`()
                } else {
                    val loading = manager.adLoader.isLoading()
                    val shimmer = extra as ShimmerFrameLayout?
                    if (loading) {
                        // Unlike the other kinds, this branch requires extra to be non-null and
                        // throws NullPointerException if it is null.
                        shimmer!!.`setVisibility`(0)
                        shimmer.startShimmer()
                    } else {
                        shimmer!!.stopShimmer()
                        shimmer.hideShimmer()
                    }
                }
            }
            else -> {
                val manager = owner as NativeAdBinder
                nativeAd.`setOnPaidEventListener`(SdkCallbacks(27))
                // The ad is stored on the binder before the views are filled, so the binder holds
                // it even when the activity is already destroyed and the ad is destroyed just
                // after.
                manager.nativeAd = nativeAd
                val adView = target as NativeAdView
                NativeAdBinder.`populateNativeAd`(nativeAd, adView)
                if ((context as HomeBaseActivity<*, *>).isDestroyed()) {
                    nativeAd.`destroy`()
                } else {
                    val loading = manager.adLoader.isLoading()
                    val shimmer = extra as ShimmerFrameLayout?
                    if (loading) {
                        shimmer?.`setVisibility`(0)
                        shimmer?.startShimmer()
                    } else {
                        shimmer?.stopShimmer()
                        shimmer?.hideShimmer()
                    }
                }
            }
        }
    }

    /**
     * The callback always receives the target bitmap. A null snapshot skips the draw, so the
     * callback then gets target without anything drawn onto it here.
     */
    override fun onSnapshotReady(bitmap: Bitmap?) {
        val callback = owner as (Bitmap) -> Unit
        val map = target as Bitmap
        if (bitmap == null) {
            callback.`invoke`(map)
        } else {
            val mapView = context as MapView
            (extra as Canvas).`drawBitmap`(bitmap, mapView.x, mapView.y, null)
            callback.`invoke`(map)
        }
    }

    /* AppLovin SDK internals, not part of this app's build:
    override fun a(ad: j2_2?, adLoadState: r2_2?) {
        l_2.c(owner as l_2?, target as k_2?, context as n_2?, extra as o_2?, ad, adLoadState)
    }

    override fun a(ad: com.applovin.impl.sdk.ad.b_2?) {
        AppLovinAdServiceImpl.a(owner as AppLovinAdServiceImpl?, target as AppLovinAdLoadListener?, context as JSONObject?, extra as u_2?, ad)
    }

    override fun a(ad: com.applovin.impl.sdk.ad.b_2?, status: String?) {
        com.applovin.impl.sdk.d_2.a(
            owner as com.applovin.impl.sdk.d_2?,
            target as com.applovin.impl.sdk.d_2.a_2?,
            context as com.applovin.impl.sdk.c_2.a_2?,
            extra as u_2?,
            ad,
            status
        )
    }
    */
}
