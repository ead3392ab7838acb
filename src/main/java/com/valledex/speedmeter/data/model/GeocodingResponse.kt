/*
 * Geocoding reply made of a list of Result entries and a status string.
 */
package com.valledex.speedmeter.data.model

data class GeocodingResponse(
    val results: List<Result>,
    val status: String
)
