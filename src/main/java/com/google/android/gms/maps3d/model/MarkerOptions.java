/*
 * Collects the settings for a new marker (id, position, altitude mode, collision behavior, three
 * display flags, z-index and label) in mutable fields, and writes them into a Parcel in the
 * SafeParcelable format. The no-argument constructor fills in defaults and takes its id from the
 * shared zza. The annotated constructor takes every value, and the setters change any of them
 * afterwards without checks. writeToParcel reads each value through its getter at call time, in id
 * order.
 */
package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Defines a marker appearance.
 */
@SafeParcelable.Class(creator = "MarkerOptionsCreator")
public class MarkerOptions extends AbstractSafeParcelable {
    /**
     * One instance is shared by every MarkerOptions built with the no-argument constructor, and
     * each such construction calls zza() on it once to get its starting id.
     */
    private static final zzk zza = new zzk("Marker");
    @NonNull
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();
    @SafeParcelable.Field(getter = "getId", id = 1)
    private String zzb;
    @SafeParcelable.Field(getter = "getAltitudeMode", id = 4)
    private int zzd;
    @SafeParcelable.Field(getter = "getCollisionBehavior", id = 5)
    private int zze;
    @SafeParcelable.Field(getter = "isExtruded", id = 6)
    private boolean zzf;
    @SafeParcelable.Field(getter = "isDrawnWhenOccluded", id = 7)
    private boolean zzg;
    @SafeParcelable.Field(getter = "isSizePreserved", id = 8)
    private boolean zzh;
    /**
     * Declared after the flags but tagged id 3, so the parcel places it second, between the id and
     * the altitude mode. The order in the parcel follows the write calls in writeToParcel, not
     * this declaration order.
     */
    @SafeParcelable.Field(getter = "getPosition", id = 3)
    private LatLngAltitude zzc;
    @SafeParcelable.Field(getter = "getZIndex", id = 9)
    private int zzi;
    @SafeParcelable.Field(getter = "getLabel", id = 10)
    private String zzj;

    /**
     * Defaults are altitude mode 2, collision behavior 1, all three flags false and z-index 0.
     * Position and label are not set here and stay null until a setter or the other constructor
     * fills them.
     */
    public MarkerOptions() {
        this.zzb = zza.zza();
        this.zzd = 2;
        this.zze = 1;
        this.zzf = false;
        this.zzg = false;
        this.zzh = false;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With the last argument false, SafeParcelWriter skips a null value instead of writing a
        // null entry. A default-built instance whose position or label was never set therefore
        // writes nothing for id 3 or id 10.
        SafeParcelWriter.writeString(parcel, 1, getId(), false);
        SafeParcelWriter.writeParcelable(parcel, 3, getPosition(), i, false);
        SafeParcelWriter.writeInt(parcel, 4, getAltitudeMode());
        SafeParcelWriter.writeInt(parcel, 5, getCollisionBehavior());
        SafeParcelWriter.writeBoolean(parcel, 6, isExtruded());
        SafeParcelWriter.writeBoolean(parcel, 7, isDrawnWhenOccluded());
        SafeParcelWriter.writeBoolean(parcel, 8, isSizePreserved());
        SafeParcelWriter.writeInt(parcel, 9, getZIndex());
        SafeParcelWriter.writeString(parcel, 10, getLabel(), false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Takes all nine values and stores them unchanged; each Param id must match the Field id of
     * the value it fills.
     */
    @SafeParcelable.Constructor
    public MarkerOptions(@NonNull @SafeParcelable.Param(id = 1) String id, @NonNull @SafeParcelable.Param(id = 3) LatLngAltitude position, @SafeParcelable.Param(id = 4) int altitudeMode, @SafeParcelable.Param(id = 5) int collisionBehavior, @SafeParcelable.Param(id = 6) boolean extruded, @SafeParcelable.Param(id = 7) boolean drawnWhenOccluded, @SafeParcelable.Param(id = 8) boolean sizePreserved, @SafeParcelable.Param(id = 9) int zIndex, @NonNull @SafeParcelable.Param(id = 10) String label) {
        this.zzb = id;
        this.zzc = position;
        this.zzd = altitudeMode;
        this.zze = collisionBehavior;
        this.zzf = extruded;
        this.zzg = drawnWhenOccluded;
        this.zzh = sizePreserved;
        this.zzi = zIndex;
        this.zzj = label;
    }

    public int getAltitudeMode() {
        return this.zzd;
    }

    public int getCollisionBehavior() {
        return this.zze;
    }

    @NonNull
    public String getId() {
        return this.zzb;
    }

    @NonNull
    public String getLabel() {
        return this.zzj;
    }

    @NonNull
    public LatLngAltitude getPosition() {
        return this.zzc;
    }

    public int getZIndex() {
        return this.zzi;
    }

    public boolean isDrawnWhenOccluded() {
        return this.zzg;
    }

    public boolean isExtruded() {
        return this.zzf;
    }

    public boolean isSizePreserved() {
        return this.zzh;
    }

    public void setAltitudeMode(int altitudeMode) {
        this.zzd = altitudeMode;
    }

    public void setCollisionBehavior(int collisionBehavior) {
        this.zze = collisionBehavior;
    }

    public void setDrawnWhenOccluded(boolean drawnWhenOccluded) {
        this.zzg = drawnWhenOccluded;
    }

    public void setExtruded(boolean extruded) {
        this.zzf = extruded;
    }

    public void setId(@NonNull String id) {
        this.zzb = id;
    }

    public void setLabel(@NonNull String label) {
        this.zzj = label;
    }

    public void setPosition(@NonNull LatLngAltitude position) {
        this.zzc = position;
    }

    public void setSizePreserved(boolean sizePreserved) {
        this.zzh = sizePreserved;
    }

    public void setZIndex(int zIndex) {
        this.zzi = zIndex;
    }
}
