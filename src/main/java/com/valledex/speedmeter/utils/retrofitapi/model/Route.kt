package com.valledex.speedmeter.utils.retrofitapi.model

/**
 * One OSRM route: its whole line (GeoJSON, longitude first), the legs between waypoints with
 * their turn steps, and the totals in metres and seconds.
 */
data class Route(
    val geometry: GeometryOSRM,
    val legs: List<Leg>,
    val distance: Double,
    val duration: Double,
    val weight: Double
)
