/*
 * Maneuver data; @SerializedName maps the snake_case keys bearing_after and bearing_before to
 * camelCase properties, and only modifier is nullable.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import com.google.gson.annotations.SerializedName

data class Maneuver(
    @SerializedName("bearing_after") val bearingAfter: Int,
    @SerializedName("bearing_before") val bearingBefore: Int,
    val location: List<Double>,
    val modifier: String?,
    val type: String
)
