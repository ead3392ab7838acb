package com.google.android.gms.maps3d.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.maps3d.zzo;

import java.util.List;

/**
 * A structure that defines the properties of a polyline on the Earth.
 */
@SafeParcelable.Class(creator = "PolylineOptionsCreator")
public class PolylineOptions extends AbstractSafeParcelable {
  /** Supplies the default IDs of polylines created using this options class. */
  private static final zzk typeName = new zzk("Polyline");

  /** A creator used for parceling instances of this class. */
  @NonNull
  public static final Parcelable.Creator<PolylineOptions> CREATOR = new PolylineOptionsCreator();

  /**
   * The ID of this polyline, written as field 1 of the parcel.
   */
  @SafeParcelable.Field(getter = "getId", id = 1)
  private String polylineId;

  /** The points (longitude/latitude/altitude) of the polyline. */
  @SafeParcelable.Field(getter = "getCoordinates", id = 2)
  private List coordinates;

  /** Specifies how to interpret the altitude carried by the polyline coordinates. */
  @SafeParcelable.Field(getter = "getAltitudeMode", id = 3)
  private int altitudeMode;

  /** The stroke color of the polyline. */
  @SafeParcelable.Field(getter = "getStrokeColor", id = 4)
  private int strokeColor;

  /** The stroke width of the polyline. */
  @SafeParcelable.Field(getter = "getStrokeWidth", id = 5)
  private double strokeWidth;

  /** The outer color of the polyline. */
  @SafeParcelable.Field(getter = "getOuterColor", id = 6)
  private int outerColor;

  /** The outer width of the polyline. */
  @SafeParcelable.Field(getter = "getOuterWidth", id = 7)
  private double outerWidth;

  /** Whether the polyline's edges are treated as geodesics (default is false). */
  @SafeParcelable.Field(getter = "getGeodesic", id = 8)
  private boolean geodesic;

  /** Whether the polyline is extruded (default is false). */
  @SafeParcelable.Field(getter = "getExtruded", id = 9)
  private boolean extruded;

  /** Whether occluded segments of the polyline are drawn. By default this is false. */
  @SafeParcelable.Field(getter = "getDrawsOccludedSegments", id = 10)
  private boolean drawsOccludedSegments;

  /** The polyline's z-index. */
  @SafeParcelable.Field(getter = "getZIndex", id = 11)
  private int zIndex;

  /**
   * Creates a default definition of one polyline on the Earth, to be customized later with setters
   * (such as {@link #setCoordinates}, {@link #setId} etc.).
   */
  public PolylineOptions() {
    // The ID comes from typeName, built with "Polyline", and setId replaces it. The coordinates
    // field is not assigned here and holds null until setCoordinates or the parcel constructor
    // sets it. Colors, widths and z-index start at Java's default of 0.
    polylineId = typeName.zza();
    // The default altitude mode is 2, the same default PolygonOptions uses.
    altitudeMode = 2;
    geodesic = false;
    extruded = false;
    drawsOccludedSegments = false;
  }

  /**
   * Numbers 1 to 11 must stay in step with the Field and Param ids. The layout differs from
   * PolygonOptions, where id 3 is the holes list, so ids cannot be carried over between the two
   * classes.
   */
  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    // The header position must be passed to finishObjectHeader after the last field, so all field
    // writes stay between the two calls.
    int shouldBeGBefore =
        SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeString(out, 1, getId(), false);
    SafeParcelWriter.writeTypedList(out, 2, getCoordinates(), false);
    SafeParcelWriter.writeInt(out, 3, getAltitudeMode());
    SafeParcelWriter.writeInt(out, 4, getStrokeColor());
    SafeParcelWriter.writeDouble(out, 5, getStrokeWidth());
    SafeParcelWriter.writeInt(out, 6, getOuterColor());
    SafeParcelWriter.writeDouble(out, 7, getOuterWidth());
    SafeParcelWriter.writeBoolean(out, 8, getGeodesic());
    SafeParcelWriter.writeBoolean(out, 9, getExtruded());
    SafeParcelWriter.writeBoolean(out, 10, getDrawsOccludedSegments());
    SafeParcelWriter.writeInt(out, 11, getZIndex());

    SafeParcelWriter.finishObjectHeader(out, shouldBeGBefore);
  }

  /**
   * The generated creator calls this when reading a parcel. Each Param id matches the number used
   * for that value in writeToParcel.
   */
  @SafeParcelable.Constructor
  public PolylineOptions(
      @SafeParcelable.Param(id = 1) @NonNull String polylineId,
      @SafeParcelable.Param(id = 2) @NonNull List<LatLngAltitude> coordinates,
      @SafeParcelable.Param(id = 3) int altitudeMode,
      @SafeParcelable.Param(id = 4) int strokeColor,
      @SafeParcelable.Param(id = 5) double strokeWidth,
      @SafeParcelable.Param(id = 6) int outerColor,
      @SafeParcelable.Param(id = 7) double outerWidth,
      @SafeParcelable.Param(id = 8) boolean geodesic,
      @SafeParcelable.Param(id = 9) boolean extruded,
      @SafeParcelable.Param(id = 10) boolean drawsOccludedSegments,
      @SafeParcelable.Param(id = 11) int zIndex) {
    this.polylineId = polylineId;
    // Only this path passes the coordinates through zzo.zzj. setCoordinates stores the list it is
    // given as is.
    this.coordinates = zzo.zzj(coordinates);
    this.altitudeMode = altitudeMode;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.outerColor = outerColor;
    this.outerWidth = outerWidth;
    this.geodesic = geodesic;
    this.extruded = extruded;
    this.drawsOccludedSegments = drawsOccludedSegments;
    this.zIndex = zIndex;
  }

  /**
   * Gets the altitude mode of the polyline to be created.
   */
  public int getAltitudeMode() {
    return altitudeMode;
  }

  /**
   * Gets the coordinates (longitude/latitude/altitude) of the vertices of the polyline to be
   * created. These are the coordinates owned by this {@link PolylineOptions} class; see
   * {@link Polyline#getCoordinates()} for those of a created polyline.
   */
  @NonNull
  public List<LatLngAltitude> getCoordinates() {
    // This returns the stored reference, with no copy made here.
    return coordinates;
  }

  /**
   * Gets whether occluded segments of the polyline are drawn. The default is false.
   */
  public boolean getDrawsOccludedSegments() {
    return drawsOccludedSegments;
  }

  /** Gets whether the polyline to be created is an extruded one. The default is false. */
  public boolean getExtruded() {
    return extruded;
  }

  /** Gets geodesic property of the polyline to be created. The default is false. */
  public boolean getGeodesic() {
    return geodesic;
  }

  /**
   * Gets the ID of the polyline to be created. A default ID is generated when not already set.
   */
  @NonNull
  public String getId() {
    return polylineId;
  }

  /** Gets the outer color of the polyline to be created. */
  public int getOuterColor() {
    return outerColor;
  }

  /**
   * Gets the outer width of the polyline to be created.
   */
  public double getOuterWidth() {
    return outerWidth;
  }

  /**
   * Gets the stroke color of the polyline to be created.
   */
  public int getStrokeColor() {
    return strokeColor;
  }

  /**
   * Gets the width of the stroke of the polyline to be created.
   */
  public double getStrokeWidth() {
    return strokeWidth;
  }

  /**
   * Gets the z-index of the polyline to be created.
   */
  public int getZIndex() {
    return zIndex;
  }

  /** Sets the altitude mode of the polyline to be created. */
  public void setAltitudeMode(
      int altitudeMode) {
    this.altitudeMode = altitudeMode;
  }

  /** Sets the coordinates of the polyline to be created. */
  public void setCoordinates(
      @NonNull List<LatLngAltitude> path) {
    // The caller's list is stored as is, so this object and the caller share it. Later edits to
    // that list show up in any parcel written afterwards.
    this.coordinates = path;
  }

  /**
   * Sets whether occluded segments of the polyline are drawn.
   */
  public void setDrawsOccludedSegments(
      boolean drawsOccludedSegments) {
    this.drawsOccludedSegments = drawsOccludedSegments;
  }

  /** Sets whether the polyline to be created is an extruded one. */
  public void setExtruded(
      boolean extruded) {
    this.extruded = extruded;
  }

  /** Sets geodesic property of the polyline to be created. */
  public void setGeodesic(
      boolean geodesic) {
    this.geodesic = geodesic;
  }

  /** Sets the ID of the polyline to be created. */
  public void setId(
      @NonNull String polylineId) {
    this.polylineId = polylineId;
  }

  /** Sets the outer color of the polyline to be created. */
  public void setOuterColor(
      int outerColor) {
    this.outerColor = outerColor;
  }

  /** Sets the outer width of the polyline to be created. */
  public void setOuterWidth(
      double outerWidth) {
    this.outerWidth = outerWidth;
  }

  /**
   * Sets the stroke color of the polyline to be created.
   */
  public void setStrokeColor(
      int strokeColor) {
    this.strokeColor = strokeColor;
  }

  /** Sets the stroke width of the polyline to be created. */
  public void setStrokeWidth(
      double strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  /**
   * Sets the z-index of the polyline to be created.
   */
  public void setZIndex(
      int zIndex) {
    this.zIndex = zIndex;
  }
}
