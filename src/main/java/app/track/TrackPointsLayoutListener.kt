package app.track

import android.view.ViewTreeObserver
import app.ui.binding.TrackRecordBinding
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity

/**
 * Waits until the map view has a non-zero size, then draws the track points on it once.
 */
class TrackPointsLayoutListener internal constructor(
    private val view: TrackRecordBinding,
    private val activity: TrackRecordActivity,
    private val points: List<*>
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Layout can run before the view is measured. Drawing at zero size is skipped until a
        // later pass.
        if (this.view.mapView.width > 0 && this.view.mapView.height > 0) {
            // Removed before drawing, so a layout pass caused by the drawing does not draw the
            // track again.
            this.view.mapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            this.activity.drawTrackOnMap(this.points as List<LocationData>)
        }
    }
}
