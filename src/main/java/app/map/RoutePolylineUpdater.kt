/*
 * A one-argument callback with two behaviours, chosen by a private mode that the two public
 * constructors set through argument order. Passing the activity first gives mode 0, and passing
 * the view model first gives mode 1. Mode 0 takes a list of LatLng. While navigating it snaps the
 * moving marker onto the navigation polyline; otherwise it places a start marker once and creates
 * or updates the route polyline. Mode 1 ignores its argument and passes the current fix to the
 * activity's updateEta.
 */
package app.map

import android.graphics.Color
import app.ui.styledColor
import app.util.AppUtils
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.color.MaterialColors

class
RoutePolylineUpdater private constructor(
    private val mode: Int,
    private val activity: MapActivity,
    private val mapViewModel: MapViewModel
) : (Any?) -> Unit {

    // Draws or updates the route for a list of points
    constructor(activity: MapActivity, mapViewModel: MapViewModel) : this(0, activity, mapViewModel)

    // Passes the current location to the activity
    constructor(mapViewModel: MapViewModel, activity: MapActivity) : this(1, activity, mapViewModel)

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null or non-list argument throws here, while element types are not checked. An
                // empty list does nothing.
                @Suppress("UNCHECKED_CAST")
                val points = p1 as List<LatLng>
                if (points.isNotEmpty()) {
                    // While navigating, the last point is matched against navigationPolyline's
                    // points with AppUtils.findNearestLatLng, and the moving marker moves to the
                    // result if there is one. The method then returns without touching the start
                    // marker or the route polyline.
                    if (activity.createViewModel().isNavigating) {
                        mapViewModel.navigationPolyline?.let { polyline ->

                            val originEnd = points.last()
                            val correctedPosition = AppUtils.findNearestLatLng(
                                originEnd,
                                polyline.points
                            )

                            correctedPosition?.let {
                                mapViewModel.movingMarker?.position = it
                            }
                        }
                        return
                    }

                    // The start marker is added once, at the first point, and kept on later calls
                    // even if the list's first point changes.
                    if (mapViewModel.startMarker == null) {
                        mapViewModel.startMarker = mapViewModel.googleMap?.addMarker(
                            MarkerOptions()
                                .position(points.first())
                                .icon(mapViewModel.speedIconLazy.value)
                                .title("")
                        )
                    }

                    // An existing polyline only has its points replaced, so the colour is chosen
                    // only when the polyline is created.
                    if (mapViewModel.routePolyline != null) {
                        mapViewModel.routePolyline?.points = points
                    } else {
                        // Theme ordinals 0 to 6 each pick a styled colour for
                        // card_background_color, and any other ordinal throws
                        // NoWhenBranchMatchedException. A null theme uses that attribute directly,
                        // with white as the default.
                        val routeTheme = activity.createViewModel().themeColor.value
                        val color = routeTheme?.let {
                            when (routeTheme.ordinal) {
                                0 -> activity.styledColor(2131952140, R.attr.card_background_color)

                                1 -> activity.styledColor(2131952226, R.attr.card_background_color)

                                2 -> activity.styledColor(2131952141, R.attr.card_background_color)

                                3 -> activity.styledColor(2131952223, R.attr.card_background_color)

                                4 -> activity.styledColor(2131952224, R.attr.card_background_color)

                                5 -> activity.styledColor(2131952225, R.attr.card_background_color)

                                6 -> activity.styledColor(2131952227, R.attr.card_background_color)

                                else -> throw NoWhenBranchMatchedException()
                            }
                        } ?: MaterialColors.getColor(activity, R.attr.card_background_color, Color.WHITE)

                        // The polyline is geodesic, 10 px wide and drawn with round joints. If
                        // googleMap is not set yet, the result is null and the next call tries to
                        // create it again.
                        mapViewModel.routePolyline = mapViewModel.googleMap?.addPolyline(
                            PolylineOptions()
                                .geodesic(true)
                                .addAll(points)
                                .width(10f)
                                .color(color)
                                .jointType(JointType.ROUND)
                        )
                    }
                }
            }

            else -> {
                // Nothing happens without a current fix.
                val location = mapViewModel.currentLocation.value
                location?.let {
                    activity.updateEta(it)
                }
            }
        }
    }
}
