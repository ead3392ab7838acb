/*
 * Retrofit interface whose suspend getPlaces sends GET search with q, format, limit and
 * countrycodes as query parameters, leaving out countrycodes when it is null, and parses the reply
 * into a list of Place.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import retrofit2.http.GET
import retrofit2.http.Query

interface NominatimService {
    @GET("search")
    suspend fun getPlaces(
        @Query("q") query: String,
        @Query("format") format: String = "json",
        @Query("limit") limit: Int = 10,
        @Query("countrycodes") countrycodes: String? = null
    ): List<Place>
}
