package com.valledex.speedmeter.data.model

/**
 * What a MultiClusterItem on the map stands for: a live webcam (data is a LiveWebcam) or a road
 * alert (data is a BelneRia).
 */
enum class MapMarkerType {
    LIVE_WEBCAM,
    TRAFFIC_ALERT
}
