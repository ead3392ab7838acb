/*
 * Holds the start-up settings for a 3D map view: initial camera position and orientation,
 * altitude, heading and tilt limits, optional bounds, a mode and a map id. Instances are built in
 * code, where every parameter has a default, or from XML layout attributes through
 * fromAttributeSet, and any instance made by the constructor has passed validate in init. The
 * class is Parcelable: writeToParcel writes the fields in a fixed order, so the reader behind
 * CREATOR must consume them in that same order.
 */
package com.google.android.gms.maps3d

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet

import com.google.android.gms.internal.maps3d.zzbb
import com.google.android.gms.maps3d.model.LatLngBounds

class Map3DOptions @JvmOverloads constructor(
    val defaultUiDisabled: Boolean = false, // Default to false (UI enabled)
    val centerLat: Double = 0.0,
    val centerLng: Double = 0.0,
    val centerAlt: Double = 63170000.0,
    val heading: Double = 0.0,
    val tilt: Double = 0.0,
    val roll: Double = 0.0,
    val range: Double = 0.0,
    val minAltitude: Double = 0.0,
    val maxAltitude: Double = 63170000.0,
    val minHeading: Double = 0.0,
    val maxHeading: Double = 360.0,
    val minTilt: Double = -90.0,
    val maxTilt: Double = 90.0,
    val bounds: LatLngBounds? = null,
    val mapMode: Int = 1,
    val mapId: String? = null
) : Parcelable {

    init {
        // Runs after every property has been assigned, so validate sees the whole object,
        // including one built by fromAttributeSet.
        validate(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean goes out as an int, 1 for true and 0 for false, so a reader must turn it
        // back with a comparison against 0.
        dest.writeInt(if (defaultUiDisabled) 1 else 0)
        dest.writeDouble(centerLat)
        dest.writeDouble(centerLng)
        dest.writeDouble(centerAlt)
        dest.writeDouble(heading)
        dest.writeDouble(tilt)
        dest.writeDouble(roll)
        dest.writeDouble(range)
        dest.writeDouble(minAltitude)
        dest.writeDouble(maxAltitude)
        dest.writeDouble(minHeading)
        dest.writeDouble(maxHeading)
        dest.writeDouble(minTilt)
        dest.writeDouble(maxTilt)
        // writeParcelable also handles a null bounds, which is what fromAttributeSet always
        // produces; writeString likewise accepts a null mapId.
        dest.writeParcelable(bounds, flags)
        dest.writeInt(mapMode)
        dest.writeString(mapId)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun toString(): String {
        val sb = StringBuilder()
        // The fields appear in a different order from both the constructor and the parcel, so this
        // string is not a guide to either layout.
        sb.append("Map3dOptions(centerLat=").append(centerLat).append(", centerLng=").append(centerLng).append(", centerAlt=").append(centerAlt).append(", defaultUiDisabled=").append(defaultUiDisabled).append(", heading=").append(heading).append(", mapId=").append(mapId).append(", maxAltitude=").append(maxAltitude).append(", maxHeading=").append(maxHeading).append(", maxTilt=").append(maxTilt).append(", minAltitude=").append(minAltitude).append(", minHeading=").append(minHeading).append(", minTilt=").append(minTilt).append(", range=").append(range).append(", roll=").append(roll).append(", tilt=").append(tilt).append("bounds=").append(bounds).append(", mapMode=").append(mapMode).append(", )")
        return sb.toString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Map3DOptions> = zzac()

        private val logger: com.google.android.gms.internal.maps3d.zze =
            com.google.android.gms.internal.maps3d.zze.zza("Map3dOptions")

        /**
         * Each attribute read below falls back to the same value as the matching constructor
         * default, so an empty attribute set gives the same options as Map3DOptions(). Bounds has
         * no attribute and is always passed as null.
         */
        fun fromAttributeSet(context: Context, attrs: AttributeSet?): Map3DOptions {
            val typedArray: TypedArray = context.getResources()
                .obtainAttributes(attrs, R.styleable.Map3DViewAttrs)

            // The third argument to zzad.zza repeats the constructor default for that field; the
            // same holds for every double read below.
            val centerLat: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_centerLat,
                0.0
            )
            val centerLng: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_centerLng,
                0.0
            )
            val centerAlt: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_centerAlt,
                63170000.0
            )
            val defaultUiDisabled: Boolean = typedArray.getBoolean(
                R.styleable.Map3DViewAttrs_defaultUiDisabled,
                false
            )
            val heading: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_heading,
                0.0
            )
            val minHeading: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_minHeading,
                0.0
            )
            val maxHeading: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_maxHeading,
                360.0
            )
            val minAltitude: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_minAltitude,
                0.0
            )
            val maxAltitude: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_maxAltitude,
                63170000.0
            )
            val tilt: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_tilt,
                0.0
            )
            val minTilt: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_minTilt,
                -90.0
            )
            val maxTilt: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_maxTilt,
                90.0
            )

            val range: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_range,
                0.0
            )
            val roll: Double = zzad.zza(
                typedArray,
                R.styleable.Map3DViewAttrs_roll,
                0.0
            )
            // TypedArray.getString returns null when the attribute is absent, which leaves mapId
            // at the constructor's default.
            val mapId: String? = typedArray.getString(R.styleable.Map3DViewAttrs_mapId)

            // Only modes 2 and 3 are taken as given; anything else falls back to 1
            var mode = typedArray.getInt(R.styleable.Map3DViewAttrs_mode, 1)
            // For example, an XML mode of 0 or 4 becomes 1, while 3 stays 3.
            if (mode != 2 && mode != 3) {
                mode = 1
            }

            // The arguments are positional and must follow the constructor order, which differs
            // from the read order above: range comes before minAltitude, and bounds sits between
            // maxTilt and mode.
            val options = Map3DOptions(
                defaultUiDisabled,
                centerLat,
                centerLng,
                centerAlt,
                heading,
                tilt,
                roll,
                range,
                minAltitude,
                maxAltitude,
                minHeading,
                maxHeading,
                minTilt,
                maxTilt,
                null,
                mode,
                mapId
            )

            (logger.zzj() as zzbb).zzp("[fromAttributeSet] fromAttributeSet done.")

            // The array is recycled only after every value has been copied out; it must not be
            // read after this call.
            typedArray.recycle()

            return options
        }
    }
}
