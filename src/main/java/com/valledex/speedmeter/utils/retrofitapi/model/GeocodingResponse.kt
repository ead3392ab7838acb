/*
 * Geocoding reply whose @SerializedName annotations bind the JSON keys results and status to these
 * properties.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import com.google.gson.annotations.SerializedName
import com.valledex.speedmeter.data.model.Result

data class GeocodingResponse(
    @SerializedName("results")
    val results: List<Result>,
    @SerializedName("status")
    val status: String
)
