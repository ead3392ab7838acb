/*
 * Holds a mutable x, y, z triple of doubles and parcels it with each component under its own field
 * id, so the Vector3DCreator named in the class annotation can rebuild it through the annotated
 * constructor.
 */
package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * A three-dimensional vector with x, y and z components.
 */
@SafeParcelable.Class(creator = "Vector3DCreator")
public class Vector3D extends AbstractSafeParcelable {
  /** A creator used for parceling instances of this class. */
  @NonNull
  public static final Parcelable.Creator<Vector3D> CREATOR = new Vector3DCreator();

  /** The x component. */
  @SafeParcelable.Field(getter = "getX", id = 1)
  private double x;

  /** The y component. */
  @SafeParcelable.Field(getter = "getY", id = 2)
  private double y;

  /** The z component. */
  @SafeParcelable.Field(getter = "getZ", id = 3)
  private double z;

  /**
   * Parameter ids must match the ids used in writeToParcel (1 for x, 2 for y, 3 for z), so each
   * value read back reaches the right argument.
   */
  @SafeParcelable.Constructor
  public Vector3D(@SafeParcelable.Param(id = 1) double x,
      @SafeParcelable.Param(id = 2) double y,
      @SafeParcelable.Param(id = 3) double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    // The start position returned here lets finishObjectHeader record the object's length, so
    // every field write must sit between the two calls.
    int shouldBeGBefore =
        SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeDouble(out, 1, getX());
    SafeParcelWriter.writeDouble(out, 2, getY());
    SafeParcelWriter.writeDouble(out, 3, getZ());

    SafeParcelWriter.finishObjectHeader(out, shouldBeGBefore);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /**
   * Setters change the vector in place; a parcel written earlier keeps the old values.
   */
  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void setZ(double z) {
    this.z = z;
  }
}
