package com.valledex.speedmeter.utils.retrofitapi.model

/**
 * One Nominatim search result. Nominatim sends lat and lon as decimal strings.
 */
data class Place(
    val name: String,
    val display_name: String,
    val lat: String,
    val lon: String,
    val type: String
)
