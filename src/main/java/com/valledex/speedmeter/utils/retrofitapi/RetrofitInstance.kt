package com.valledex.speedmeter.utils.retrofitapi

import android.content.Context
import com.valledex.speedmeter.R
import com.valledex.speedmeter.utils.retrofitapi.model.LiveCamService
import com.valledex.speedmeter.utils.retrofitapi.model.NominatimService
import com.valledex.speedmeter.utils.retrofitapi.model.PhotonService
import com.valledex.speedmeter.utils.retrofitapi.model.RouterOsrmService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Retrofit services, each built on first use. Their base URLs are string resources (a
 * setting that points at the servers this machine runs), read through the context given to init.
 */
object RetrofitInstance {
    /** The application context, for the settings read here and by the feedback mail sender. */
    lateinit var context: Context
        private set

    /**
     * Called once at app start, before any service is used.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private fun retrofit(baseUrlRes: Int): Retrofit = Retrofit.Builder()
        .baseUrl(context.getString(baseUrlRes))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val nominatimApi: NominatimService by lazy { retrofit(R.string.nominatim_base_url).create(NominatimService::class.java) }

    val photonApi: PhotonService by lazy { retrofit(R.string.photon_base_url).create(PhotonService::class.java) }

    val routerOsrmApi: RouterOsrmService by lazy { retrofit(R.string.osrm_base_url).create(RouterOsrmService::class.java) }

    val liveCamApi: LiveCamService by lazy { retrofit(R.string.live_cam_base_url).create(LiveCamService::class.java) }
}
