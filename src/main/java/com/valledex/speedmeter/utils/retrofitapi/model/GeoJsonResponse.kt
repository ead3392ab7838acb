/*
 * GeoJSON collection that PhotonService.getPlaces returns, holding its features.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class GeoJsonResponse(
    val type: String,
    val features: List<Feature>
)
