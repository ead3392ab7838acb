package app.track

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Deletes the current track record and its stored locations, then continues on the main thread.
 */
suspend fun DeleteTrackCoroutine(
    viewModel: TrackRecordViewModel,
    callback: (() -> Unit)?
) {
    // Without a current record nothing is deleted and MapReadyCoroutine is never reached.
    val trackRecord = viewModel.trackRecord.value ?: return

    viewModel.repository().deleteTrackRecord(trackRecord)
    viewModel.repository().deleteTrackLocations(trackRecord.id)

    // The deletes run in the caller's context. Only the continuation is switched to the main
    // thread.
    viewModel.viewModelScope.launch(
        Dispatchers.Main,
        block = MapReadyCoroutine(viewModel, callback, null) as suspend CoroutineScope.() -> Unit
    )
}
