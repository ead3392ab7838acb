/*
 * A waypoint with a hint, a name, a distance and a location list of doubles.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class Waypoint(
    val hint: String,
    val location: List<Double>,
    val name: String,
    val distance: Double
)
