package com.valledex.speedmeter.utils.retrofitapi.model

import ga.f_2
import ga.t_2

interface NominatimService {
    /**
     * The format defaults to json, so the body parses straight into a Place list.
     */
    @f_2("search")
    suspend fun getPlaces(
        @t_2("q") query: String,
        @t_2("format") format: String = "json",
        @t_2("limit") limit: Int = 10,
        @t_2("countrycodes") countrycodes: String? = null
    ): List<Place>
}
