/*
 * Wraps a LiveWebcam as a ClusterItem for the maps clustering library, supplying its position and
 * title.
 */
package com.valledex.speedmeter.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class LiveCameraClusterItem(
    private val lat: Double,
    private val lon: Double,
    private val title: String,
    val liveWebcam: LiveWebcam
) : ClusterItem {

    /**
     * Creates a new LatLng from the stored coordinates on every call.
     */
    override fun getPosition(): LatLng {
        return LatLng(lat, lon)
    }

    override fun getTitle(): String = title

    override fun getSnippet(): String = ""

    override fun getZIndex(): Float? = null
}
