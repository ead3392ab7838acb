package com.valledex.speedmeter.utils.retrofitapi.model

import R6.b_2

/**
 * Status arrives as a plain string, kept separate from the results list.
 */
data class GeocodingResponse(
    @b_2("results")
    val results: List<Result>,
    @b_2("status")
    val status: String
)
