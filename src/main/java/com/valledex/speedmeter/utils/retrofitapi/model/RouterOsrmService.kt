/*
 * A Retrofit interface whose suspend call fetches a driving route for the coordinate string and
 * returns it parsed as a RouterOsrmResponse.
 */
package com.valledex.speedmeter.utils.retrofitapi.model

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RouterOsrmService {
    /**
     * The coordinates string fills the path segment as given. The defaults ask for the full
     * geometry as GeoJSON, with steps included.
     */
    @GET("route/v1/driving/{coordinates}")
    suspend fun getRoute(
        @Path("coordinates") coordinates: String,
        @Query("overview") overview: String = "full",
        @Query("geometries") geometries: String = "geojson",
        @Query("steps") steps: Boolean = true,
    ): RouterOsrmResponse
}
