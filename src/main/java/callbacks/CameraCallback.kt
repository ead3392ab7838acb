package callbacks

import android.location.Location
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import app.adapter.MultiTypeAdapter
import app.speedmeter.SaveLocationBatch
import app.ui.PermissionHelper
import app.ui.ScreenCallback
import app.ui.SingleEventLiveData
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.valledex.speedmeter.data.model.Language
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.language.LanguageActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import kotlinx.coroutines.launch

/**
 * One callback class for several small lambdas; kind picks the body, and owner and data are cast
 * to the types that body expects.
 */
class CameraCallback(val kind: Int, val owner: Any?, val data: Any?) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            // Back from the app settings after a location-permission dialog: the action runs only
            // once the permission has been granted there.
            2 -> if (PermissionHelper.hasLocationPermission(owner as ComponentActivity)) (data as () -> Any?).invoke()
            // Same, but the caller's callback gets the permission state either way.
            3 -> (data as (Boolean) -> Any?).invoke(PermissionHelper.hasLocationPermission(owner as ComponentActivity))
            // SingleEventLiveData: a value reaches the observer only once, until the next value is
            // set.
            4 -> if ((owner as SingleEventLiveData<*>).pending.compareAndSet(true, false)) {
                (data as Observer<Any?>).onChanged(value)
            }
            // A track's id is known: the fix becomes a LocationData sample of that track, and the
            // samples are written in batches of 10.
            5 -> {
                val service = owner as TrackSpeedService
                val location = data as Location
                synchronized(service.speedSamples) {
                    service.speedSamples.add(
                        LocationData(0, value as Int, location.latitude, location.longitude, service.distance, service.currentSpeed)
                    )
                }
                service.serviceScope.launch { SaveLocationBatch(service, false)() }
            }
            // The language list changed: the list is shown again with the picked language marked.
            6 -> {
                val activity = owner as LanguageActivity
                val list = value as List<Language>
                activity.adapter = MultiTypeAdapter(list, ScreenCallback(activity.binding, activity, data, 3))
                activity.binding.recyclerView.adapter = activity.adapter
            }
            // Webcams sorted by distance for the live-cam guide: the map moves to the nearest one.
            12 -> {
                val nearest = (value as List<LiveWebcam>).firstOrNull() ?: return
                (owner as MapActivity).createViewModel().googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(nearest.lat, nearest.lng), 15f)
                )
            }
        }
    }
}
