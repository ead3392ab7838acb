/*
 * Wraps a BelneRia alert as a clustering ClusterItem, so the map clusters it at the given latitude
 * and longitude under the given title.
 */
package com.valledex.speedmeter.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class TrafficClusterItem(
    private val lat: Double,
    private val lon: Double,
    private val title: String,
    val alert: BelneRia
) : ClusterItem {
    /**
     * Builds a new LatLng from the stored coordinates on each call.
     */
    override fun getPosition(): LatLng = LatLng(lat, lon)

    /**
     * The snippet is always empty, whatever the alert holds.
     */
    override fun getSnippet(): String = ""

    override fun getTitle(): String = title

    override fun getZIndex(): Float? = null
}
