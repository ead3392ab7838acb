/*
 * Collects the settings for a new 3D model (id, position, URL, altitude mode, scale and
 * orientation) in mutable fields, and writes them into a Parcel in the SafeParcelable format. The
 * no-argument constructor sets only the id, taken from the shared zza, and altitude mode 2,
 * leaving the other four values null until set. writeToParcel reads each value through its getter
 * and writes ids 1 to 6 in order.
 */
package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Defines a model appearance.
 */
@SafeParcelable.Class(creator = "ModelOptionsCreator")
public class ModelOptions extends AbstractSafeParcelable {
    /**
     * Shared by every no-argument construction, each of which calls zza() once for its starting
     * id; it is built with "Model" where MarkerOptions uses "Marker".
     */
    private static final zzk zza = new zzk("Model");
    @NonNull
    public static final Parcelable.Creator<ModelOptions> CREATOR = new ModelOptionsCreator();
    @SafeParcelable.Field(getter = "getId", id = 1)
    private String zzb;
    @SafeParcelable.Field(getter = "getAltitudeMode", id = 4)
    private int zze;
    /**
     * Position carries id 2 though it is declared after the altitude mode; the parcel follows the
     * write order in writeToParcel, which runs by id.
     */
    @SafeParcelable.Field(getter = "getPosition", id = 2)
    private LatLngAltitude zzc;
    @SafeParcelable.Field(getter = "getUrl", id = 3)
    private String zzd;
    @SafeParcelable.Field(getter = "getScale", id = 5)
    private Vector3D zzf;
    @SafeParcelable.Field(getter = "getOrientation", id = 6)
    private Orientation zzg;

    public ModelOptions() {
        this.zzb = zza.zza();
        this.zze = 2;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, getId(), false);
        // Position, URL, scale and orientation are written with writeNull false, so any of them
        // still null from the no-argument constructor is left out of the parcel rather than
        // written as null.
        SafeParcelWriter.writeParcelable(parcel, 2, getPosition(), i, false);
        SafeParcelWriter.writeString(parcel, 3, getUrl(), false);
        SafeParcelWriter.writeInt(parcel, 4, getAltitudeMode());
        SafeParcelWriter.writeParcelable(parcel, 5, getScale(), i, false);
        SafeParcelWriter.writeParcelable(parcel, 6, getOrientation(), i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Takes the six values in id order 1 to 6 and stores each as given.
     */
    @SafeParcelable.Constructor
    public ModelOptions(@NonNull @SafeParcelable.Param(id = 1) String id, @NonNull @SafeParcelable.Param(id = 2) LatLngAltitude position, @NonNull @SafeParcelable.Param(id = 3) String url, @SafeParcelable.Param(id = 4) int altitudeMode, @NonNull @SafeParcelable.Param(id = 5) Vector3D scale, @NonNull @SafeParcelable.Param(id = 6) Orientation orientation) {
        this.zzb = id;
        this.zzc = position;
        this.zzd = url;
        this.zze = altitudeMode;
        this.zzf = scale;
        this.zzg = orientation;
    }

    public int getAltitudeMode() {
        return this.zze;
    }

    @NonNull
    public String getId() {
        return this.zzb;
    }

    @NonNull
    public Orientation getOrientation() {
        return this.zzg;
    }

    @NonNull
    public LatLngAltitude getPosition() {
        return this.zzc;
    }

    @NonNull
    public Vector3D getScale() {
        return this.zzf;
    }

    @NonNull
    public String getUrl() {
        return this.zzd;
    }

    public void setAltitudeMode(int altitudeMode) {
        this.zze = altitudeMode;
    }

    public void setId(@NonNull String id) {
        this.zzb = id;
    }

    public void setOrientation(@NonNull Orientation orientation) {
        this.zzg = orientation;
    }

    public void setPosition(@NonNull LatLngAltitude position) {
        this.zzc = position;
    }

    public void setScale(@NonNull Vector3D scale) {
        this.zzf = scale;
    }

    public void setUrl(@NonNull String url) {
        this.zzd = url;
    }
}
