/*
 * A plain latitude/longitude pair, compared by value as a data class.
 */
package com.valledex.speedmeter.data.model

data class Location(
    val lat: Double,
    val lng: Double
)
