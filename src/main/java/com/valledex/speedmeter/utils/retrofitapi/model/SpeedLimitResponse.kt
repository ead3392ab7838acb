/*
 * Holds speed limits, snapped points and a warning message; items in both lists carry a placeId.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class SpeedLimitResponse(
    val speedLimits: List<SpeedLimit>,
    val snappedPoints: List<SnappedPoint>,
    val warningMessage: String
)
