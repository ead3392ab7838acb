package com.valledex.speedmeter.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * data holds any payload; type lets callers tell payloads apart. Two items are equal when they
 * stand for the same alert (its document id) or webcam (its id), so that the cluster manager finds
 * the one on the map when an alert is re-added, updated or removed.
 */
class MultiClusterItem(
    val type: MapMarkerType, private val lat: Double, private val lon: Double,
    private val title: String, val data: Any
) : ClusterItem {

    override fun getPosition(): LatLng {
        return LatLng(lat, lon)
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun getTitle(): String {
        return title
    }

    private val key: Any
        get() = when (data) {
            is BelneRia -> data.docId
            is LiveWebcam -> data.id
            else -> data
        }

    override fun equals(other: Any?): Boolean = other is MultiClusterItem && other.type == type && other.key == key

    override fun hashCode(): Int = 31 * type.hashCode() + key.hashCode()

    /**
     * Returning null sets no explicit z-index for this item.
     */
    override fun getZIndex(): Float? {
        return null
    }
}
