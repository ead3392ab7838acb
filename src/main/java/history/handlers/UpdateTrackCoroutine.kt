/*
 * Saves the updated record through the repository, then copies its start and end place names onto
 * the listed record with the same id and reposts the list so observers redraw; with no list or no
 * match, nothing is posted.
 */
package history.handlers

import com.valledex.speedmeter.data.model.TrackRecord

class UpdateTrackCoroutine(private val viewModel: HistoryViewModel, private val record: TrackRecord, private val updated: TrackRecord) {
    suspend fun run() {
        val repo = viewModel.repository
        val r = record
        repo.updateTrack(updated)
        val tracks = viewModel.tracks.value
        if (tracks != null) {
            val target = tracks.find { it is TrackRecord && it.id == r.id } as TrackRecord?
            if (target != null) {
                target.startPlaceName = updated.startPlaceName
                target.endPlaceName = updated.endPlaceName
                val m = viewModel
                m.tracks.postValue(tracks)
            }
        }
    }
}
