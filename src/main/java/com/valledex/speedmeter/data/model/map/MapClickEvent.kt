package com.valledex.speedmeter.data.model.map

/**
 * A click on the satellite page's globe, as the page reports it in JSON: {"position": {"lat": .., "lng": ..}}.
 * Either coordinate is null when the click missed the globe.
 */
data class MapClickEvent(val position: Position) {
    data class Position(val lat: Double?, val lng: Double?)
}
