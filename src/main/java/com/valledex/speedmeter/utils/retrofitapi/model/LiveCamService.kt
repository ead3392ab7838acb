package com.valledex.speedmeter.utils.retrofitapi.model

import com.valledex.speedmeter.data.model.LiveWebcam
import retrofit2.http.GET

interface LiveCamService {
    /**
     * The whole live-webcam catalogue, as a JSON array of LiveWebcam objects.
     */
    @GET("webcams")
    suspend fun getWebcams(): List<LiveWebcam>
}
