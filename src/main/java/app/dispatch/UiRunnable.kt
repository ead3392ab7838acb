package app.dispatch

import android.view.View
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A small UI step posted to the main thread; kind selects it, and first and second are cast to
 * the types that kind needs.
 */
class UiRunnable(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            7 -> {
                // Runs once the map panel fragment was added or removed: its container shows
                // only while the panel is attached.
                val activity = first as MapActivity
                val visible = second as Boolean
                activity.binding.fragmentContainer.visibility = if (visible) View.VISIBLE else View.GONE
            }
            11 -> {
                // A tapped point becomes the picked location: the old marker goes and a new one
                // is placed there.
                val activity = first as PickLocationActivity
                val latLng = second as LatLng
                activity.latitude = latLng.latitude
                activity.longitude = latLng.longitude
                activity.marker?.remove()
                activity.marker = activity.googleMap.addMarker(MarkerOptions().position(latLng).title(null))
            }
            else -> throw IllegalArgumentException("Unknown UiRunnable kind $kind")
        }
    }
}
