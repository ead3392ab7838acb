package com.valledex.speedmeter.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * data holds any payload; type lets callers tell payloads apart.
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

    /**
     * Returning null sets no explicit z-index for this item.
     */
    override fun getZIndex(): Float? {
        return null
    }
}
