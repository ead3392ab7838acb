/*
 * Geometry whose coordinates nest one list of doubles per position.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class GeometryOSRM(
    val coordinates: List<List<Double>>,
    val type: String
)
