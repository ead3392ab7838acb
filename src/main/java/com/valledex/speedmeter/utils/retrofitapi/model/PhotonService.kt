package com.valledex.speedmeter.utils.retrofitapi.model

import ga.f_2
import ga.t_2

/**
 * Returns a GeoJSON object, unlike Nominatim's plain list; lon and lat are meant to be set as a
 * pair.
 */
interface PhotonService {
    @f_2("api") // Sử dụng endpoint /api
    suspend fun getPlaces(
        @t_2("q") query: String, // Truy vấn
        @t_2("limit") limit: Int = 10, // Số lượng kết quả tối đa
        @t_2("lon") lon: Double? = null, // Kinh độ trọng tâm (tùy chọn)
        @t_2("lat") lat: Double? = null, // Vĩ độ trọng tâm (tùy chọn)
        @t_2("zoom") zoom: Int = 16, // Mức zoom (tùy chọn)
        @t_2("location_bias_scale") locationBiasScale: Float = 0.2f // Ảnh hưởng gần đó hơn
    ): GeoJsonResponse
}
