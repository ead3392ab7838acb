package com.valledex.speedmeter.data.repository

import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The live webcams of the app. The catalogue is fetched once, on first use; the home screen then
 * saves it to the database, or, when it could not be fetched, posts the saved webcams back here.
 */
object LiveCameraRepository {
    val webcamsLiveData = MutableLiveData<MutableList<LiveWebcam>>()

    /**
     * The number of webcams fetched from the catalogue, or -1 when the fetch failed.
     */
    val getLoadedSize = MutableLiveData<Int>()

    /**
     * The webcams nearest first, from the last sortLiveWebcamsByDistance.
     */
    val sortedLiveCam = MutableLiveData<MutableList<LiveWebcam>>()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val webcams = RetrofitInstance.liveCamApi.getWebcams().toMutableList()
                webcamsLiveData.postValue(webcams)
                getLoadedSize.postValue(webcams.size)
            } catch (e: Exception) {
                e.printStackTrace()
                getLoadedSize.postValue(-1)
            }
        }
    }

    fun postData(webcams: MutableList<LiveWebcam>) {
        webcamsLiveData.postValue(webcams)
    }

    /**
     * Sorts the known webcams by their distance from the given point, posts them to sortedLiveCam
     * and hands them to callback.
     */
    fun sortLiveWebcamsByDistance(latitude: Double, longitude: Double, callback: ((List<LiveWebcam>) -> Unit)? = null) {
        val sorted = (webcamsLiveData.value ?: ArrayList()).sortedBy {
            AppUtils.haversineDistance(latitude, longitude, it.lat, it.lng)
        }.toMutableList()
        sortedLiveCam.postValue(sorted)
        callback?.invoke(sorted)
    }
}
