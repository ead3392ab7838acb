/*
 * A searched live webcam that can travel in an Android Parcel; writeToParcel and Creator must use
 * the same field order, and timestamp defaults to creation time.
 */
package com.valledex.speedmeter.data.model

import android.os.Parcel
import android.os.Parcelable

data class SearchedLive(
    var id: Int,
    var title: String,
    var thumb: String,
    var lat: Double,
    var lon: Double,
    var videoId: String,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, so reading them in any other order would swap
     * values of the same type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(thumb)
        dest.writeDouble(lat)
        dest.writeDouble(lon)
        dest.writeString(videoId)
        dest.writeLong(timestamp)
    }

    class Creator : Parcelable.Creator<SearchedLive> {
        /**
         * Reads back in writeToParcel's order; each !! holds because only non-null Strings are
         * ever written.
         */
        override fun createFromParcel(parcel: Parcel): SearchedLive {
            return SearchedLive(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<SearchedLive?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchedLive> = Creator()
    }
}
