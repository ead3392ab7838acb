package app.track

import android.view.View
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity

/**
 * Clicks of the saved-track screen: kind 0 goes back, 1 renames the track.
 */
class ActionClickListener(private val activity: TrackRecordActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> TrackAction(activity, 1).invoke()
        }
    }
}
