package com.valledex.speedmeter.utils.retrofitapi.model

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Returns a GeoJSON object, unlike Nominatim's plain list; lon and lat are meant to be set as a
 * pair.
 */
interface PhotonService {
    @GET("api") // Sử dụng endpoint /api
    suspend fun getPlaces(
        @Query("q") query: String, // Truy vấn
        @Query("limit") limit: Int = 10, // Số lượng kết quả tối đa
        @Query("lon") lon: Double? = null, // Kinh độ trọng tâm (tùy chọn)
        @Query("lat") lat: Double? = null, // Vĩ độ trọng tâm (tùy chọn)
        @Query("zoom") zoom: Int = 16, // Mức zoom (tùy chọn)
        @Query("location_bias_scale") locationBiasScale: Float = 0.2f // Ảnh hưởng gần đó hơn
    ): GeoJsonResponse
}
