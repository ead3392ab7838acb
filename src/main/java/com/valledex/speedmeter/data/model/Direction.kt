/*
 * Route between two named places, with optional endpoint coordinates, a duration and its list of
 * steps.
 */
package com.valledex.speedmeter.data.model

import com.google.android.gms.maps.model.LatLng

data class Direction(
    val fromPlace: String,
    val toPlace: String,
    val fromLatlng: LatLng?,
    val toLatlng: LatLng?,
    val duration: Long,
    val steps: List<DirectionStep>
)
