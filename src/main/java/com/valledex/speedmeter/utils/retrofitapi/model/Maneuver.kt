package com.valledex.speedmeter.utils.retrofitapi.model

import R6.b_2

/**
 * The modifier may be null; both bearings are whole numbers, not fractions.
 */
data class Maneuver(
    @b_2("bearing_after") val bearingAfter: Int,
    @b_2("bearing_before") val bearingBefore: Int,
    val location: List<Double>,
    val modifier: String?,
    val type: String
)
