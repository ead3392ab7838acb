/*
 * One speed limit value for a placeId, with its units held as text.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class SpeedLimit(
    val placeId: String,
    val speedLimit: Int,
    val units: String
)
