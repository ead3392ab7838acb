/*
 * Describes one alert at a GeoPoint location, with its place names, AlertType, speed limit and
 * unit, like and dislike counts, and create and update times.
 */
package com.valledex.speedmeter.data.model

import com.google.firebase.firestore.GeoPoint
import units.SpeedUnit

/**
 * Counts start at zero, liked and disLiked at false, and active at true unless the caller passes
 * other values.
 */
data class BelneRia(
    var docId: String,
    val deviceId: String?,
    val location: GeoPoint,
    val locationName: String,
    val country: String,
    val city: String,
    val type: AlertType,
    val speedLimit: Int,
    val speedUnit: SpeedUnit,
    var message: String?,
    var like: Int = 0,
    var disLike: Int = 0,
    var timeUpdate: Long,
    var timeCreate: Long,
    var liked: Boolean = false,
    var disLiked: Boolean = false,
    var active: Boolean = true,
)
