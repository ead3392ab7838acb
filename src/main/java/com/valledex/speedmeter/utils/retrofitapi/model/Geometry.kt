/*
 * Feature geometry whose coordinates form one flat list of doubles, unlike GeometryOSRM.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class Geometry(
    val type: String,
    val coordinates: List<Double>
)
