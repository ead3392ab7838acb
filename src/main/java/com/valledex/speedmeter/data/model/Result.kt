/*
 * One address lookup result: formatted text plus a Geometry from the retrofit model.
 */
package com.valledex.speedmeter.data.model

import com.valledex.speedmeter.utils.retrofitapi.model.Geometry

data class Result(
    val formatted_address: String,
    val geometry: Geometry
)
