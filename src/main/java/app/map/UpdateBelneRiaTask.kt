/*
 * Rebuilds a record from a Firestore snapshot and keeps the user's stored vote flags. It applies
 * any new like or dislike count, saves the record with a fresh update time and publishes it as an
 * update cluster item.
 */
package app.map

import app.data.SnapshotMapper
import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.google.firebase.firestore.DocumentSnapshot

class UpdateBelneRiaTask(
    private val snapshot: DocumentSnapshot,
    private val viewModel: MapViewModel,
    private val like: Int?,
    private val disLike: Int?
) {
    suspend fun run() {
        val updatedItem = SnapshotMapper.toBelneRia(snapshot)
        val repository = viewModel.localRepository()
        val localItem = repository.getBelneRiaById(updatedItem.docId)
        // With no local copy, the flags keep whatever the mapper produced.
        if (localItem != null) {
            updatedItem.liked = localItem.liked
            updatedItem.disLiked = localItem.disLiked
        }
        // A non-null count also marks the user's vote, so this must come after the copy from the
        // local record, or the copy would overwrite it.
        if (like != null) {
            updatedItem.like = like
            updatedItem.liked = true
        }
        if (disLike != null) {
            updatedItem.disLike = disLike
            updatedItem.disLiked = true
        }
        updatedItem.timeUpdate = System.currentTimeMillis()
        viewModel.localRepository().updateBelneRia(updatedItem)
        val clusterItem = TrafficClusterItem(
            updatedItem.location.latitude,
            updatedItem.location.longitude,
            updatedItem.type.name,
            updatedItem
        )
        viewModel.routeLiveData.value = Pair(ItemAction.UPDATE, clusterItem)
    }
}
