/*
 * Renders clustered map markers whose icon and title depend on the item type. A live webcam uses
 * the single defaultIcon and the webcam's title. A traffic alert looks up its icon in trafficIcons
 * by the BelneRia type and is titled with that type's name. Clusters whose first item is a webcam
 * get defaultIcon when it is set. All other clusters get the base renderer's count-based cluster
 * icon.
 */
package app.map.cluster

import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MapMarkerType
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class MapClusterRenderer(
    context: MapActivity,
    googleMap: GoogleMap,
    clusterManager: ClusterManager<*>,
    val trafficIcons: Map<*, BitmapDescriptor>,
    val defaultIcon: BitmapDescriptor?
) : DefaultClusterRenderer<MultiClusterItem>(context, googleMap, clusterManager as ClusterManager<MultiClusterItem>) {

    override fun onBeforeClusterItemRendered(item: MultiClusterItem, markerOptions: MarkerOptions) {
        val icon = when (item.type) {
            // defaultIcon may be null. MarkerOptions.icon(null) gives the standard map marker.
            MapMarkerType.LIVE_WEBCAM -> defaultIcon
            MapMarkerType.TRAFFIC_ALERT -> {
                val alert = item.data as BelneRia
                // When the alert type has no icon, the method returns before setting either the
                // icon or the title, so markerOptions stays as the base renderer passed it.
                trafficIcons[alert.type] ?: return
            }
        }

        markerOptions
            .icon(icon)
            .title(
                when (item.type) {
                    MapMarkerType.LIVE_WEBCAM -> (item.data as LiveWebcam).title
                    MapMarkerType.TRAFFIC_ALERT -> (item.data as BelneRia).type.name
                }
            )
    }

    // Webcam clusters reuse the webcam icon when one is set; all other clusters get the default cluster icon.
    override fun onBeforeClusterRendered(cluster: Cluster<MultiClusterItem>, markerOptions: MarkerOptions) {
        // The first item stands for the whole cluster, so a mixed cluster is styled by whichever
        // item comes first. An empty cluster gives null and takes the default cluster icon.
        val sample = cluster.items.firstOrNull() as MultiClusterItem?

        if (sample?.type == MapMarkerType.LIVE_WEBCAM && defaultIcon != null) {
            if (markerOptions.icon(defaultIcon) == null) {
                markerOptions.icon(getDescriptorForCluster(cluster))
            }
        } else {
            // getDescriptorForCluster is the base renderer's icon showing the cluster's item
            // count.
            markerOptions.icon(getDescriptorForCluster(cluster))
        }
    }
}
