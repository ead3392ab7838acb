package com.valledex.speedmeter.utils.retrofitapi.model

/**
 * The properties of one Photon feature. Every part of the address may be missing.
 */
data class Properties(
    val name: String?,
    val street: String?,
    val locality: String?,
    val district: String?,
    val city: String?,
    val county: String?,
    val state: String?,
    val country: String?,
    val osm_value: String?
)
