/*
 * Sets up the map once Google Maps hands it over, then makes sure every alert marker icon is
 * available before marker work starts. It styles the map, stores it in the view model, sets
 * padding and listeners, centres on the last fix, turns on the my-location layer when permitted
 * and redraws any pending route. Eleven AlertMarkerCallback instances share one counter, and each
 * one receives the same MapActionCallback(7) that starts the marker work. If the view model
 * already holds at least one icon per AlertType, that callback runs at once and nothing is loaded.
 */
package app.map

import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import app.dispatch3.TaskDispatcher
import app.icons.MarkerIconLoader
import app.ui.PermissionHelper
import app.ui.binding.MapBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import kotlin.jvm.internal.Ref

class MapReadyCallback(private val activity: MapActivity, private val binding: MapBinding) :
    OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        val activity = activity
        googleMap.isBuildingsEnabled = true

        // A missing style resource is only logged, and the map keeps its default style.
        try {
            val styleOptions =
                MapStyleOptions.loadRawResourceStyle(
                    activity,
                    R.raw.map_style
                )
            googleMap.setMapStyle(styleOptions)

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        activity.createViewModel().googleMap = googleMap
        // Portrait reserves the dp_50 size at the top and bottom of the map, and landscape
        // reserves nothing.
        val checkMaxRoads =
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.resources.getDimensionPixelSize(R.dimen.dp_50)
            } else {
                0
            }
        googleMap.setPadding(0, checkMaxRoads, 0, checkMaxRoads)
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isCompassEnabled = false
        // The 5 given to MapCallback only affects activity results; here the object serves only as
        // the camera-move-started listener.
        googleMap.setOnCameraMoveStartedListener(
            MapCallback(
                activity,
                5
            )
        )

        googleMap.setOnCameraMoveListener(TaskDispatcher(17, googleMap, binding))

        // Zoom is raised to at least 15 and never lowered, so 10 becomes 15 and 17 stays 17.
        // Without a fix, the camera is left where it is.
        val location = activity.createViewModel().currentLocation.value
        location?.let {
            val currentZoom = googleMap.cameraPosition.zoom
            val MIN_ZOOM = 15f
            val zoomLevel = if (currentZoom < MIN_ZOOM) MIN_ZOOM else currentZoom

            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(it.lat, it.lon), zoomLevel
                )
            )
        }

        // Setting isMyLocationEnabled throws SecurityException if permission is missing despite
        // the check. The exception is only logged, and runSetupCheck is then skipped.
        if (PermissionHelper.hasLocationPermission(activity)) {
            try {
                googleMap.isMyLocationEnabled = true

                activity.createViewModel().runSetupCheck(CallbackRunnable(activity, 24))

            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        val mapNavigationData =
            activity.createViewModel().navigationEventStream.value
        // A pending route is redrawn on this map after its stored start, destination and moving
        // markers and its navigation polyline are reset to null.
        mapNavigationData?.let {
            activity.createViewModel().startMarker = null
            activity.createViewModel().destinationMarker = null
            activity.createViewModel().movingMarker = null
            activity.createViewModel().navigationPolyline = null
            activity.drawRoute(it)
        }
        Log.e(activity.logTag, "initSuspendMarkers: ")

        val iconCallback = MapActionCallback(activity, 7)

        // The view model keeps alertIcons, so once it has as many entries as there are AlertType
        // values, loading is skipped and the marker work starts directly.
        val totalSize = activity.createViewModel().alertIcons.size >= AlertType.entries.size
        if (totalSize) {

            iconCallback.invoke()
            return
        }
        // Counts the marker icons loaded so far
        val loadedCount = Ref.IntRef()

        // The integers passed to AlertMarkerCallback cover 0 to 10, each used once, and do not
        // follow the call order: the police icon is loaded last but gets 1.
        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_patrol_cars,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 0)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_fire_truck,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 2)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_road_close,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 3)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_speed_trap,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 4)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_road_works,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 5)
        )

        MarkerIconLoader.loadIcon(
            activity, R.drawable.ic_marker_accident,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 6)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_hazard,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 7)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_ambulance,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 8)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_traffic,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 9)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_mobile_police,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 10)
        )

        MarkerIconLoader.loadIcon(
            activity,
            R.drawable.ic_marker_police,
            AlertMarkerCallback(loadedCount, iconCallback, activity, 1)
        )

    }
}
