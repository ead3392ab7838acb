package app.history.ui

import android.view.View
import com.valledex.speedmeter.data.model.TrackRecord

/**
 * A long press on a track row selects it, which also turns selection mode on.
 */
class TrackLongClickListener(private val adapter: TrackAdapter, private val track: TrackRecord) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onTrackSelect.invoke(track)
        return true
    }
}
