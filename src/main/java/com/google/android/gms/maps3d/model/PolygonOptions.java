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
 * A structure that defines the properties of a polygon on the Earth.
 */
@SafeParcelable.Class(creator = "PolygonOptionsCreator")
public class PolygonOptions extends AbstractSafeParcelable {
  /** Supplies the default IDs of polygons created using this options class. */
  private static final zzk typeName = new zzk("Polygon");

  /** A creator used for parceling instances of this class. */
  @NonNull
  public static final Parcelable.Creator<PolygonOptions> CREATOR = new PolygonOptionsCreator();

  /** The ID of this polygon. */
  @SafeParcelable.Field(getter = "getId", id = 1)
  private String polygonId;

  /** The points (longitude/latitude/altitude) of the outer boundary of the polygon. */
  @SafeParcelable.Field(getter = "getOuterCoordinates", id = 2)
  private List outerCoordinates;

  /** The holes of this polygon. */
  @SafeParcelable.Field(getter = "getInnerCoordinates", id = 3)
  private List innerCoordinates;

  /** Specifies how to interpret the altitude of the coordinates. */
  @SafeParcelable.Field(getter = "getAltitudeMode", id = 4)
  private int altitudeMode;

  /** The polygon's fill color. */
  @SafeParcelable.Field(getter = "getFillColor", id = 5)
  private int fillColor;

  /** The polygon's stroke color. */
  @SafeParcelable.Field(getter = "getStrokeColor", id = 6)
  private int strokeColor;

  /** The polygon's stroke width. */
  @SafeParcelable.Field(getter = "getStrokeWidth", id = 7)
  private double strokeWidth;

  /** Whether the edges of the polygon are treated in a geodesic manner. */
  @SafeParcelable.Field(getter = "getGeodesic", id = 8)
  private boolean geodesic;

  /** Whether the polygon is extruded. */
  @SafeParcelable.Field(getter = "getExtruded", id = 9)
  private boolean extruded;

  /** Whether occluded segments of the polygon are drawn. By default this is false. */
  @SafeParcelable.Field(getter = "getDrawsOccludedSegments", id = 10)
  private boolean drawsOccludedSegments;

  /** The polygon's z-index. */
  @SafeParcelable.Field(getter = "getZIndex", id = 11)
  private int zIndex;

  /**
   * Creates a default definition of one polygon on the Earth, to be customized later with setters
   * (such as {@link #setOuterCoordinates}, {@link #setInnerCoordinates}, {@link #setId} etc.).
   */
  public PolygonOptions() {
    // Each new options object takes its ID from typeName, built with "Polygon", and setId replaces
    // it. Fill color, stroke color, stroke width and z-index are not assigned here, so they start
    // at Java's default of 0.
    polygonId = typeName.zza();
    // Both coordinate lists are assigned here, unlike the numeric fields, so the getters return
    // the zzo.zzi() result until a setter or the parcel constructor replaces it.
    outerCoordinates = zzo.zzi();
    innerCoordinates = zzo.zzi();
    // The default altitude mode is 2. Any other value has to come through setAltitudeMode or the
    // parcel constructor.
    altitudeMode = 2;
    // These three flags repeat Java's default of false. Removing them would not change the
    // starting state.
    geodesic = false;
    extruded = false;
    drawsOccludedSegments = false;
  }

  /**
   * Sets the holes that define the inner boundaries of the polygon to be created.
   */
  public void setInnerCoordinates(@NonNull List<Hole> innerCoordinates) {
    // The holes go through zzo.zzj before being stored, the same step the parcel constructor
    // applies, so both entry paths store lists the same way.
    this.innerCoordinates = zzo.zzj(innerCoordinates);
  }

  /**
   * Sets the coordinates (longitude/latitude/altitude) that define the outer boundaries of the
   * polygon to be created.
   */
  public void setOuterCoordinates(@NonNull List<LatLngAltitude> outerCoordinates) {
    this.outerCoordinates = zzo.zzj(outerCoordinates);
  }

  @Override
  public void writeToParcel(@NonNull Parcel out, int flags) {
    // The returned header position is needed by finishObjectHeader to write the total length once
    // all fields are in. Every field write must sit between the two calls.
    int shouldBeGBefore =
        SafeParcelWriter.beginObjectHeader(out);

    SafeParcelWriter.writeString(out, 1, getId(), false);
    SafeParcelWriter.writeTypedList(out, 2, getOuterCoordinates(), false);
    SafeParcelWriter.writeTypedList(out, 3, getInnerCoordinates(), false);
    SafeParcelWriter.writeInt(out, 4, getAltitudeMode());
    SafeParcelWriter.writeInt(out, 5, getFillColor());
    SafeParcelWriter.writeInt(out, 6, getStrokeColor());
    SafeParcelWriter.writeDouble(out, 7, getStrokeWidth());
    SafeParcelWriter.writeBoolean(out, 8, getGeodesic());
    SafeParcelWriter.writeBoolean(out, 9, getExtruded());
    SafeParcelWriter.writeBoolean(out, 10, getDrawsOccludedSegments());
    SafeParcelWriter.writeInt(out, 11, getZIndex());

    SafeParcelWriter.finishObjectHeader(out, shouldBeGBefore);
  }

  /**
   * The generated creator calls this when reading a parcel. Each Param id pairs with the field
   * written under the same number in writeToParcel, so a new field needs one new id in the field,
   * this constructor and writeToParcel.
   */
  @SafeParcelable.Constructor
  public PolygonOptions(
      @SafeParcelable.Param(id = 1) @NonNull String polygonId,
      @SafeParcelable.Param(id = 2) @NonNull List<LatLngAltitude> outerCoordinates,
      @SafeParcelable.Param(id = 3) @NonNull List<Hole> innerCoordinates,
      @SafeParcelable.Param(id = 4) int altitudeMode,
      @SafeParcelable.Param(id = 5) int fillColor,
      @SafeParcelable.Param(id = 6) int strokeColor,
      @SafeParcelable.Param(id = 7) double strokeWidth,
      @SafeParcelable.Param(id = 8) boolean geodesic,
      @SafeParcelable.Param(id = 9) boolean extruded,
      @SafeParcelable.Param(id = 10) boolean drawsOccludedSegments,
      @SafeParcelable.Param(id = 11) int zIndex) {
    this.polygonId = polygonId;
    // Lists arriving from a parcel go through zzo.zzj, as in the two list setters.
    this.outerCoordinates = zzo.zzj(outerCoordinates);
    this.innerCoordinates = zzo.zzj(innerCoordinates);
    this.altitudeMode = altitudeMode;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.geodesic = geodesic;
    this.extruded = extruded;
    this.drawsOccludedSegments = drawsOccludedSegments;
    this.zIndex = zIndex;
  }

  /**
   * Retrieves how to interpret the altitude of the polygon to be created.
   */
  public int getAltitudeMode() {
    return altitudeMode;
  }

  /**
   * Retrieves whether occluded segments of the polygon are drawn.
   */
  public boolean getDrawsOccludedSegments() {
    return drawsOccludedSegments;
  }

  /**
   * Retrieves whether the polygon to be created is extruded.
   */
  public boolean getExtruded() {
    return extruded;
  }

  /**
   * Retrieves the fill color of the polygon to be created.
   */
  public int getFillColor() {
    return fillColor;
  }

  /**
   * Retrieves the geodesic option of the polygon to be created.
   */
  public boolean getGeodesic() {
    return geodesic;
  }

  /**
   * Retrieves the ID of the polygon to be created. A default ID is generated where not already
   * supplied.
   */
  @NonNull
  public String getId() {
    return polygonId;
  }

  /**
   * Retrieves the inner boundaries (holes) of the polygon to be created.
   */
  @NonNull
  public List<Hole> getInnerCoordinates() {
    // This returns the stored list itself, with no copy made here.
    return innerCoordinates;
  }

  /**
   * Retrieves the coordinates (longitude/latitude/altitude) of the outer boundary of the polygon
   * to be created.
   */
  @NonNull
  public List<LatLngAltitude> getOuterCoordinates() {
    // This returns the stored list itself, with no copy made here.
    return outerCoordinates;
  }

  /**
   * Retrieves the stroke color of the polygon to be created.
   */
  public int getStrokeColor() {
    return strokeColor;
  }

  /**
   * Retrieves the width of the stroke of the polygon to be created.
   */
  public double getStrokeWidth() {
    return strokeWidth;
  }

  /**
   * Retrieves the z-index of the polygon.
   */
  public int getZIndex() {
    return zIndex;
  }

  /**
   * Sets the altitude mode of the polygon to be created.
   */
  public void setAltitudeMode(
      int altitudeMode) {
    this.altitudeMode = altitudeMode;
  }

  /**
   * Sets whether occluded segments of the polygon are drawn.
   */
  public void setDrawsOccludedSegments(
      boolean drawsOccludedSegments) {
    this.drawsOccludedSegments = drawsOccludedSegments;
  }

  /**
   * Sets whether the polygon to be created is extruded.
   */
  public void setExtruded(
      boolean extruded) {
    this.extruded = extruded;
  }

  /**
   * Sets the fill color of the polygon to be created.
   */
  public void setFillColor(
      int fillColor) {
    this.fillColor = fillColor;
  }

  /**
   * Sets the geodesic property of the polygon to be created. The default is false.
   */
  public void setGeodesic(
      boolean geodesic) {
    this.geodesic = geodesic;
  }

  /**
   * Sets the ID of the polygon to be created.
   */
  public void setId(
      @NonNull String polygonId) {
    this.polygonId = polygonId;
  }

  /**
   * Sets the stroke color of the polygon to be created.
   */
  public void setStrokeColor(
      int strokeColor) {
    this.strokeColor = strokeColor;
  }

  /**
   * Sets the width of the stroke of the polygon to be created.
   */
  public void setStrokeWidth(
      double strokeWidth) {
    this.strokeWidth = strokeWidth;
  }

  /**
   * Sets the z-index of the polygon to be created.
   */
  public void setZIndex(
      int zIndex) {
    this.zIndex = zIndex;
  }
}
