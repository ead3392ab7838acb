/*
 * Bundles distance, speed, average speed, maximum speed and GPS state, all stored as Floats.
 */
package com.valledex.speedmeter.data.model

data class LiteRecord(
    val distance: Float,
    val speed: Float,
    val avgSpeed: Float,
    val maxSpeed: Float,
    val gpsState: Float
)
