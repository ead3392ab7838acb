package com.valledex.speedmeter.utils.retrofitapi.model

/**
 * Links to SpeedLimit by placeId. Several points may share one placeId.
 */
data class SnappedPoint(
    val location: Location,
    val originalIndex: Int,
    val placeId: String
)
