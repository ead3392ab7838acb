/*
 * Latitude and longitude pair with a bearing that defaults to 0 when omitted.
 */
package com.valledex.speedmeter.data.model

data class LiteLocation(
    val lat: Double,
    val lon: Double,
    val bearing: Float = 0f
)
