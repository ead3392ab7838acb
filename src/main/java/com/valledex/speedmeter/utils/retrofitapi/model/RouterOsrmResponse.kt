/*
 * Parsed reply of the route call: a status code, the routes and the waypoints.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class RouterOsrmResponse(
    val code: String,
    val routes: List<Route>,
    val waypoints: List<Waypoint>
)
