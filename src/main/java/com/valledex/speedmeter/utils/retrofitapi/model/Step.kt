/*
 * One step of a route, with its geometry, maneuver, intersections and its weight, duration and
 * distance.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import com.google.gson.annotations.SerializedName

data class Step(
    val intersections: List<Intersection>,
    @SerializedName("driving_side") val drivingSide: String,
    val geometry: GeometryOSRM,
    val maneuver: Maneuver,
    val name: String,
    val mode: String,
    val weight: Double,
    val duration: Double,
    val distance: Double,
    val ref: String? = null
)
