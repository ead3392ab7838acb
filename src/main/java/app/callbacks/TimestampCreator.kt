/*
 * Rebuilds Timestamp objects from a Parcel and allocates arrays for them.
 */
package app.callbacks

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

class TimestampCreator : Parcelable.Creator<Timestamp> {
    /**
     * Reads seconds as a Long, then nanoseconds as an Int, so the writer must use the same order.
     */
    override fun createFromParcel(parcel: Parcel): Timestamp =
        Timestamp(parcel.readLong(), parcel.readInt())

    override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
}
