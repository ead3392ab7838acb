/*
 * A webcam with map position and video links; MultiClusterItem tells webcams apart by id alone.
 */
package com.valledex.speedmeter.data.model

data class LiveWebcam(
    val id: Int = 0,
    val title: String,
    var thumbnail: String,
    val link: String,
    val country: String,
    val lat: Double,
    val lng: Double,
    val youtubeLink: String,
    var youtubeId: String = ""
)
