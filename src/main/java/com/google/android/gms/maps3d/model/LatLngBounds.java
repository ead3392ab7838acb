/*
 * Holds a latitude-longitude rectangle as its north-east and south-west corners in four mutable
 * doubles, and writes them into a Parcel in the SafeParcelable format. Values enter through the
 * annotated constructor or the setters, and writeToParcel reads them back through the getters at
 * write time.
 */
package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Represents a rectangular latitude-longitude area
 */
@SafeParcelable.Class(creator = "LatLngBoundsCreator")
public class LatLngBounds extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<LatLngBounds> CREATOR = new LatLngBoundsCreator();
    /**
     * Field ids 1 to 4 here, the Param ids on the constructor and the ids passed to
     * SafeParcelWriter name the same four values and must stay in step.
     */
    @SafeParcelable.Field(getter = "getNorthEastLat", id = 1)
    private double zza;
    @SafeParcelable.Field(getter = "getNorthEastLng", id = 2)
    private double zzb;
    @SafeParcelable.Field(getter = "getSouthWestLat", id = 3)
    private double zzc;
    @SafeParcelable.Field(getter = "getSouthWestLng", id = 4)
    private double zzd;

    /**
     * Stores the corners exactly as given, with no range or ordering check, so a south-west
     * latitude above the north-east one is kept as is.
     */
    @SafeParcelable.Constructor
    public LatLngBounds(@SafeParcelable.Param(id = 1) double northEastLat, @SafeParcelable.Param(id = 2) double northEastLng, @SafeParcelable.Param(id = 3) double southWestLat, @SafeParcelable.Param(id = 4) double southWestLng) {
        this.zza = northEastLat;
        this.zzb = northEastLng;
        this.zzc = southWestLat;
        this.zzd = southWestLng;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // finishObjectHeader needs this returned offset to record the object's length once the
        // fields are written, so every field write must sit between the two calls.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeDouble(parcel, 1, getNorthEastLat());
        SafeParcelWriter.writeDouble(parcel, 2, getNorthEastLng());
        SafeParcelWriter.writeDouble(parcel, 3, getSouthWestLat());
        SafeParcelWriter.writeDouble(parcel, 4, getSouthWestLng());
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public double getNorthEastLat() {
        return this.zza;
    }

    public double getNorthEastLng() {
        return this.zzb;
    }

    public double getSouthWestLat() {
        return this.zzc;
    }

    public double getSouthWestLng() {
        return this.zzd;
    }

    public void setNorthEastLat(double northEastLat) {
        this.zza = northEastLat;
    }

    public void setNorthEastLng(double northEastLng) {
        this.zzb = northEastLng;
    }

    public void setSouthWestLat(double southWestLat) {
        this.zzc = southWestLat;
    }

    public void setSouthWestLng(double southWestLng) {
        this.zzd = southWestLng;
    }
}
