package converters

import com.google.firebase.firestore.GeoPoint

/**
 * Room type converter for BelneRia.location. The DAO writes a GeoPoint as "lat,lng" text; this
 * reads that text back. A NULL column gives null.
 */
class Converters {
    fun toGeoPoint(value: String?): GeoPoint? {
        if (value == null) return null
        val (lat, lng) = value.split(",")
        return GeoPoint(lat.toDouble(), lng.toDouble())
    }
}
