/*
 * One recorded point of a track; timestamp defaults to creation time in epoch milliseconds.
 */
package com.valledex.speedmeter.data.model

data class LocationData(
    val id: Int,
    val trackId: Int,
    val lat: Double,
    val lon: Double,
    val distance: Float,
    val speed: Float,
    val timestamp: Long = System.currentTimeMillis()
)
