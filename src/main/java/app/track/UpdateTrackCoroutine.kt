package app.track

import com.valledex.speedmeter.data.model.TrackRecord

/**
 * Updates the track record in the database, marks it as updated and publishes it.
 */
suspend fun UpdateTrackCoroutine(viewModel: TrackRecordViewModel, track: TrackRecord) {
    // The flag and the published value are set only after the database update returns. An
    // exception skips both.
    viewModel.repository().updateTrack(track)
    viewModel.trackUpdated = true
    viewModel.trackRecord.postValue(track)
}
