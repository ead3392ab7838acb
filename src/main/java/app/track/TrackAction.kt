/*
 * Acts on the record the view model currently holds. A rename goes through a text dialog, then
 * updates the record and the title. A delete goes through a confirmation dialog and an IO
 * coroutine, then finishes the screen with a result.
 */
package app.track

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.platform.UiHelper
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Options of the saved-track screen: kind 1 renames the track, 2 deletes it (after a confirmation)
 * and returns its id to the history list.
 */
class TrackAction(private val activity: TrackRecordActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        // Before the record is loaded, both options do nothing.
        val record = viewModel.trackRecord.value ?: return
        when (kind) {
            1 -> UiHelper.showTextInputDialog(activity, record.name) { name ->
                record.name = name
                viewModel.updateTrack(record)
                TrackRecordTextLambda(activity, name, 0).invoke()
            }
            else -> UiHelper.showExitDialog(activity, false) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    DeleteTrackCoroutine(viewModel) {
                        // -1 is Activity.RESULT_OK.
                        activity.setResult(-1, Intent().putExtra("extra_track_id", record.id))
                        activity.finish()
                    }
                }
            }
        }
    }
}
