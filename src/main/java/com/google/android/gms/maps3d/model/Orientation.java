/*
 * Holds a heading, tilt and roll as three mutable doubles, and writes them into a Parcel in the
 * SafeParcelable format as ids 1, 2 and 3 in that order, reading each through its getter at write
 * time.
 */
package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Represents the orientation of 3D items as heading, tilt and roll.
 */
@SafeParcelable.Class(creator = "OrientationCreator")
public class Orientation extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<Orientation> CREATOR = new OrientationCreator();
    @SafeParcelable.Field(getter = "getHeading", id = 1)
    private double zza;
    @SafeParcelable.Field(getter = "getTilt", id = 2)
    private double zzb;
    @SafeParcelable.Field(getter = "getRoll", id = 3)
    private double zzc;

    /**
     * Parameters run heading, tilt, roll, matching ids 1 to 3, while the getters and setters are
     * listed heading, roll, tilt. Values are stored as given, with no unit conversion or range
     * check.
     */
    @SafeParcelable.Constructor
    public Orientation(@SafeParcelable.Param(id = 1) double heading, @SafeParcelable.Param(id = 2) double tilt, @SafeParcelable.Param(id = 3) double roll) {
        this.zza = heading;
        this.zzb = tilt;
        this.zzc = roll;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // Every field write must fall between beginObjectHeader and finishObjectHeader, which uses
        // the returned offset to record the object's length.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeDouble(parcel, 1, getHeading());
        SafeParcelWriter.writeDouble(parcel, 2, getTilt());
        SafeParcelWriter.writeDouble(parcel, 3, getRoll());
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public double getHeading() {
        return this.zza;
    }

    public double getRoll() {
        return this.zzc;
    }

    public double getTilt() {
        return this.zzb;
    }

    public void setHeading(double heading) {
        this.zza = heading;
    }

    public void setRoll(double roll) {
        this.zzc = roll;
    }

    public void setTilt(double tilt) {
        this.zzb = tilt;
    }
}
