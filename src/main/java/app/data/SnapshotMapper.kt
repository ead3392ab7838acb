package app.data

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.GeoPoint
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRia
import units.SpeedUnit

/**
 * Reads an alert document back into a BelneRia, under the field names that
 * BelneRiaUploadCoroutine writes. Missing counts and times read as 0, a missing active flag as
 * true; the local liked/disLiked flags are not stored remotely and start false.
 */
object SnapshotMapper {
    fun toBelneRia(snapshot: DocumentSnapshot): BelneRia = BelneRia(
        docId = snapshot.id,
        deviceId = snapshot.getString("device_id"),
        location = snapshot.getGeoPoint("location") ?: GeoPoint(0.0, 0.0),
        locationName = snapshot.getString("location_name") ?: "",
        country = snapshot.getString("country") ?: "",
        city = snapshot.getString("city") ?: "",
        type = AlertType.valueOf(snapshot.getString("type") ?: AlertType.Other.name),
        speedLimit = (snapshot.getLong("speed_limit") ?: 0L).toInt(),
        speedUnit = SpeedUnit.valueOf(snapshot.getString("speed_unit") ?: SpeedUnit.KM.name),
        message = snapshot.getString("message"),
        like = (snapshot.getLong("like") ?: 0L).toInt(),
        disLike = (snapshot.getLong("disLike") ?: 0L).toInt(),
        timeUpdate = snapshot.getLong("time_update") ?: 0L,
        timeCreate = snapshot.getLong("time_create") ?: 0L,
        active = snapshot.getBoolean("active") ?: true,
    )
}
