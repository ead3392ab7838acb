/*
 * A callback whose kind selects how the map screen reacts to a delivered value. Kind 0 centres the
 * camera on a location, and kind 1 refreshes view model data. Kind 2 turns a webcam list into
 * items for the pending clustering job. Any other kind runs MapActionCallback kind 0 on the
 * activity. The webcam path depends on pendingJob: without a job, it only re-runs setupMap on the
 * existing map.
 */
package app.map

import android.location.Location
import android.util.Log
import app.ui.binding.MapBinding
import app.util.ActivityHelper
import com.valledex.speedmeter.data.model.LiveCameraClusterItem
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MapMarkerType
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

class MapDataCallback(
    private val activity: MapActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            // case 0 -> Location from LiveLocation
            0 -> {
                val location = p1 as Location
                val googleMap = activity.createViewModel().googleMap
                // Zoom is never lowered below 15. A current zoom of 12 becomes 15, and 17 stays
                // 17. With no map, the default 15 is used.
                val currentZoom = googleMap?.cameraPosition?.zoom ?: 15f
                val newZoom = if (currentZoom < 15f) 15f else currentZoom
                val googleMap1 = activity.createViewModel().googleMap
                if (googleMap1 != null) {
                    googleMap1.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude),
                            newZoom
                        )
                    )
                }
                // isActive is cleared after the camera move is requested, whether or not a map
                // existed.
                activity.isActive = false
                return Unit
            }
            // case 1 -> Boolean
            1 -> {
                activity.createViewModel().refreshData(activity)
                return Unit
            }
            // case 2 -> List<LiveWebcam>
            2 -> {
                val camList = p1 as List<LiveWebcam>?
                val job = activity.createViewModel().pendingJob
                if (job != null) {
                    Log.i(
                        activity.logTag,
                        "getLiveCameraData: init"
                    )
                    // camList must be non-null when a job is pending, or the !! throws. An empty
                    // list adds nothing but still posts the render.
                    for (cam in camList!!) {
                        val item = LiveCameraClusterItem(cam.lat, cam.lng, cam.title, cam)
                        // Each webcam is wrapped as a LiveCameraClusterItem, then copied into a
                        // MultiClusterItem tagged LIVE_WEBCAM with the same position, title and
                        // webcam.
                        job.addItem(
                            MultiClusterItem(
                                MapMarkerType.LIVE_WEBCAM,
                                item.position.latitude,
                                item.position.longitude,
                                item.title,
                                item.liveWebcam
                            )
                        )
                    }
                    val binding = activity.binding as MapBinding
                    // Posting to the map view runs the render on the UI thread, after every item
                    // has been added.
                    binding.mapView.post(ClusterRenderRunnable(job, 0))
                } else {
                    val googleMap = activity.createViewModel().googleMap
                    if (googleMap != null) {
                        activity.setupMap(googleMap)
                    }
                }
                return Unit
            }
            // default -> LiveWebcam selected
            else -> {
                ActivityHelper.runOnActivity(activity, MapActionCallback(activity, 0))
                return Unit
            }
        }
    }
}
