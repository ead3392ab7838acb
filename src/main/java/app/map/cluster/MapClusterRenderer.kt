package app.map.cluster

import a7.a_2
import a7.d_2
import c7.j
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MapMarkerType
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Marker icon and title depend on MultiClusterItem.type, and each type expects a matching data
 * class.
 */
class MapClusterRenderer(
    context: MapActivity,
    googleMap: GoogleMap,
    clusterManager: d_2<*>,
    val trafficIcons: LinkedHashMap<*, BitmapDescriptor>,
    val defaultIcon: BitmapDescriptor?
) : j<MultiClusterItem>(context, googleMap, clusterManager as d_2<MultiClusterItem>) {

    override fun d(item: MultiClusterItem, markerOptions: MarkerOptions) {
        val icon = when (item.type) {
            MapMarkerType.LIVE_WEBCAM -> defaultIcon
            MapMarkerType.TRAFFIC_ALERT -> {
                val alert = item.data as BelneRia
                // A traffic alert type with no icon returns from d before the icon and title are
                // set.
                trafficIcons[alert.type] ?: return
            }
        }

        markerOptions
            .icon(icon)
            .title(
                when (item.type) {
                    // The cast throws ClassCastException if the data does not match the item type.
                    MapMarkerType.LIVE_WEBCAM -> (item.data as LiveWebcam).title
                    MapMarkerType.TRAFFIC_ALERT -> (item.data as BelneRia).type.name
                }
            )
    }

    // Webcam clusters reuse the webcam icon when one is set; all other clusters get the default cluster icon.
    override fun e(cluster: a_2<MultiClusterItem>, markerOptions: MarkerOptions) {
        // Only the first item decides the icon, so a cluster of mixed types follows whichever item
        // comes first.
        val sample = cluster.a().firstOrNull() as MultiClusterItem?

        if (sample?.type == MapMarkerType.LIVE_WEBCAM && defaultIcon != null) {
            if (markerOptions.icon(defaultIcon) == null) {
                markerOptions.icon(b(cluster))
            }
        } else {
            markerOptions.icon(b(cluster))
        }
    }
}
