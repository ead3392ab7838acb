package app.dispatch

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import app.map.MapReadyCallback
import app.ui.binding.MapBinding
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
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
            5 -> {
                // A trip is running: its controls replace the start button.
                val binding = first as MapBinding
                binding.progressLoading.setGone()
                binding.tvStart.setGone()
                binding.tvStop.setVisible()
                binding.tvReset.setVisible()
                binding.tvPlayPause.setVisible()
                binding.btnStart.isEnabled = true
            }
            6 -> {
                // The current trip's points, which the map screen draws as its route.
                @Suppress("UNCHECKED_CAST")
                (second as MapActivity).createViewModel().trackPoints.value = first as List<LatLng>
            }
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
            8 -> {
                // Starts the map view once the screen is laid out; from then on the activity forwards
                // its lifecycle calls to it.
                val activity = second as MapActivity
                val mapView = activity.binding.mapView
                mapView.onCreate((first as Bundle?)?.getBundle("MapViewBundleKey"))
                mapView.getMapAsync(MapReadyCallback(activity, activity.binding))
                activity.isMapViewEnabled = true
                mapView.onStart()
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mapView.onResume()
            }
            9 -> {
                // The satellite tab's short message: the address found or why a search failed.
                val text = first as String? ?: return
                Toast.makeText(second as SatelliteActivity, text, Toast.LENGTH_SHORT).show()
            }
            else -> throw IllegalArgumentException("Unknown UiRunnable kind $kind")
        }
    }
}
