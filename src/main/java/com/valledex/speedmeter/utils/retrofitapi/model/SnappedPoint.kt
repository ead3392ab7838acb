/*
 * A snapped location, the index of the input point it came from, and its placeId.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import com.valledex.speedmeter.data.model.Location

data class SnappedPoint(
    val location: Location,
    val originalIndex: Int,
    val placeId: String
)
