/*
 * One GeoJSON feature, with its type tag, properties and geometry.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

data class Feature(
    val type: String,
    val properties: Properties,
    val geometry: Geometry
)
