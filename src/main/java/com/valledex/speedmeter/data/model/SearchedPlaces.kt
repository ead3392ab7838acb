/*
 * Holds a place record (id, names, coordinates, PlaceType, creation timestamp) as a Room row in
 * the SearchedPlaces table and passes it between Android components as a Parcelable. The Creator
 * reads fields back in the same order writeToParcel writes them.
 */
package com.valledex.speedmeter.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import places.PlaceType

@Entity(tableName = "SearchedPlaces")
@Keep
data class SearchedPlaces (
    @PrimaryKey
    var id: Int,
    var name: String,
    var fullName: String,
    var lat: Double,
    var lon: Double,
    var type: PlaceType,
    val timestamp : Long = System.currentTimeMillis(),
) : Parcelable {
    /**
     * These sit outside the constructor, so equals, hashCode and copy ignore them, and they are
     * not parcelled: after a round trip they reset to null and 0.0.
     */
    var distance: Float? = null
    var similarityScore: Double = 0.0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(fullName)
        dest.writeDouble(lat)
        dest.writeDouble(lon)
        // The enum travels as its name; createFromParcel turns it back with valueOf.
        dest.writeString(type.name)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SearchedPlaces> {
        override fun createFromParcel(parcel: Parcel): SearchedPlaces {
            // Reads must match writeToParcel's order exactly, or fields shift.
            return SearchedPlaces(
                id = parcel.readInt(),
                name = parcel.readString()!!,
                fullName = parcel.readString()!!,
                lat = parcel.readDouble(),
                lon = parcel.readDouble(),
                type = PlaceType.valueOf(parcel.readString()!!), // Convert back to PlaceType enum
                timestamp = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SearchedPlaces?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchedPlaces> = Creator()
    }
}
