/*
 * Holds one track's timing, start and end coordinates, distance and speed figures, place names,
 * preformatted text and two flags, and lets a record pass between Android components as a
 * Parcelable. writeToParcel writes all 21 properties in one fixed order. The nested Creator,
 * reached through the static CREATOR field, rebuilds a record by reading them back in exactly that
 * order. Booleans travel as ints.
 */
package com.valledex.speedmeter.data.model

import android.os.Parcel
import android.os.Parcelable

data class TrackRecord(
    var id: Int = 0,
    var name: String = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var startLat: Double = 0.0,
    var startLon: Double = 0.0,
    var endLat: Double = 0.0,
    var endLon: Double = 0.0,
    var duration: Long = 0L,
    var distance: Float = 0f,
    var avgSpeed: Float = 0f,
    var maxSpeed: Float = 0f,
    var startPlaceName: String = "",
    var endPlaceName: String = "",
    var distanceAtString: String = "",
    var timeLeft: String = "",
    var durationAtString: String = "",
    var startTimeAtString: String = "",
    var endTimeAtString: String = "",
    var isRecording: Boolean = true,
    var isStarting: Boolean = false,
) : Parcelable {

    // Builds a record from the stored track values; the display strings start empty.
    constructor(
        id: Int = 0,
        name: String = "",
        startTime: Long = 0L,
        endTime: Long = 0L,
        startLat: Double = 0.0,
        startLon: Double = 0.0,
        endLat: Double = 0.0,
        endLon: Double = 0.0,
        duration: Long = 0L,
        distance: Float = 0f,
        avgSpeed: Float = 0f,
        maxSpeed: Float = 0f,
        startPlaceName: String = "",
        endPlaceName: String = "",
    ) : this(
        id, name, startTime, endTime, startLat, startLon, endLat, endLon, duration, distance, avgSpeed, maxSpeed,
        startPlaceName, endPlaceName, "", "", "", "", ""
    )

    /**
     * The order of writes is the wire format: createFromParcel reads positionally, so any
     * reordering, insertion or removal here must be mirrored there or later fields decode as the
     * wrong type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeDouble(startLat)
        dest.writeDouble(startLon)
        dest.writeDouble(endLat)
        dest.writeDouble(endLon)
        dest.writeLong(duration)
        dest.writeFloat(distance)
        dest.writeFloat(avgSpeed)
        dest.writeFloat(maxSpeed)
        dest.writeString(startPlaceName)
        dest.writeString(endPlaceName)
        dest.writeString(distanceAtString)
        dest.writeString(timeLeft)
        dest.writeString(durationAtString)
        dest.writeString(startTimeAtString)
        dest.writeString(endTimeAtString)
        // Booleans are written as ints: true becomes 1 and false becomes 0, and the reader maps
        // any non-zero int back to true.
        dest.writeInt(if (isRecording) 1 else 0)
        dest.writeInt(if (isStarting) 1 else 0)
    }

    /**
     * Returns 0 because no field carries a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TrackRecord> {
        override fun createFromParcel(parcel: Parcel): TrackRecord {
            // Named arguments include the display strings and flags, so this call goes to the
            // primary constructor. Each readString()!! expects a non-null string, which holds
            // because writeToParcel writes only the non-null String properties.
            return TrackRecord(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                startTime = parcel.readLong(),
                endTime = parcel.readLong(),
                startLat = parcel.readDouble(),
                startLon = parcel.readDouble(),
                endLat = parcel.readDouble(),
                endLon = parcel.readDouble(),
                duration = parcel.readLong(),
                distance = parcel.readFloat(),
                avgSpeed = parcel.readFloat(),
                maxSpeed = parcel.readFloat(),
                startPlaceName = parcel.readString()!!,
                endPlaceName = parcel.readString()!!,
                distanceAtString = parcel.readString()!!,
                timeLeft = parcel.readString()!!,
                durationAtString = parcel.readString()!!,
                startTimeAtString = parcel.readString()!!,
                endTimeAtString = parcel.readString()!!,
                isRecording = parcel.readInt() != 0,
                isStarting = parcel.readInt() != 0,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel to fill when it
         * reads arrays of records.
         */
        override fun newArray(size: Int): Array<TrackRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackRecord> = Creator()
    }
}
