/*
 * Checks the map option and model types before use. Each extension function hands its fields to
 * the range and finiteness checks in Validators, which throw IllegalArgumentException, so the
 * first failing check ends the call with its message. Composite types validate their parts through
 * each part's own validate, as Camera does with its center and ModelOptions does with its
 * position, orientation and scale. Nullable fields are checked only when set.
 */
@file:JvmName("ValidatorsKt")

package com.google.android.gms.maps3d

import com.google.android.gms.maps3d.Validators.requireInRange
import com.google.android.gms.maps3d.Validators.requireNonNegative
import com.google.android.gms.maps3d.Validators.validateAltitude
import com.google.android.gms.maps3d.Validators.validateFinite
import com.google.android.gms.maps3d.Validators.validateHeading
import com.google.android.gms.maps3d.Validators.validateLatitude
import com.google.android.gms.maps3d.Validators.validateLongitude
import com.google.android.gms.maps3d.Validators.validateRange
import com.google.android.gms.maps3d.Validators.validateRoll
import com.google.android.gms.maps3d.Validators.validateTilt
import com.google.android.gms.maps3d.model.Camera
import com.google.android.gms.maps3d.model.CameraRestriction
import com.google.android.gms.maps3d.model.FlyAroundOptions
import com.google.android.gms.maps3d.model.FlyToOptions
import com.google.android.gms.maps3d.model.Hole
import com.google.android.gms.maps3d.model.LatLngAltitude
import com.google.android.gms.maps3d.model.LatLngBounds
import com.google.android.gms.maps3d.model.MarkerOptions
import com.google.android.gms.maps3d.model.ModelOptions
import com.google.android.gms.maps3d.model.Orientation
import com.google.android.gms.maps3d.model.PolygonOptions
import com.google.android.gms.maps3d.model.PolylineOptions
import com.google.android.gms.maps3d.model.Vector3D

/**
 * Every field is checked with no null handling, and the min/max pairs must also be ordered. For
 * example, minHeading 350 with maxHeading 10 is rejected even though each bound lies in [0, 360].
 */
public fun Map3DOptions.validate() {
  validateLatitude(centerLat)
  validateLongitude(centerLng)
  validateAltitude(centerAlt)
  validateHeading(heading)
  validateTilt(tilt)
  validateRoll(roll)
  validateRange(range)
  validateAltitude(minAltitude)
  validateAltitude(maxAltitude)
  require(minAltitude <= maxAltitude) { "minAltitude must be less than or equal to maxAltitude" }
  validateHeading(minHeading)
  validateHeading(maxHeading)
  require(minHeading <= maxHeading) { "minHeading must be less than or equal to maxHeading" }
  validateTilt(minTilt)
  validateTilt(maxTilt)
  require(minTilt <= maxTilt) { "minTilt must be less than or equal to maxTilt" }
}

/**
 * Accepts heading in [0, 360], roll in [-360, 360] and tilt in [-90, 90]; a tilt of 95 fails with
 * the Tilt message.
 */
public fun Orientation.validateForModel() {
  validateHeading(heading)
  validateRoll(roll)
  requireInRange(tilt, -90.0, 90.0, "Tilt")
}

/** True when both bounds are set and [min] exceeds [max]. */
private fun isRangeInverted(min: Double?, max: Double?): Boolean {
  // A missing bound leaves the range open-ended, so minAltitude 500 with no maxAltitude does not
  // count as inverted.
  if (min != null && max != null) {
    return min > max
  }
  return false
}

/**
 * Only center is required; a Camera whose heading, tilt, roll and range are all null passes once
 * its center is valid.
 */
public fun Camera.validate() {
  center.validate()
  heading?.let { validateHeading(it) }
  tilt?.let { validateTilt(it) }
  roll?.let { validateRoll(it) }
  range?.let { validateRange(it) }
}

/**
 * Each bound is range-checked on its own before the pair is compared, so an out-of-range value
 * reports its own message rather than an ordering error.
 */
public fun CameraRestriction.validate() {
  minAltitude?.let { validateAltitude(it) }
  maxAltitude?.let { validateAltitude(it) }
  require(!isRangeInverted(minAltitude, maxAltitude)) {
    "minAltitude must be less than or equal to maxAltitude"
  }
  minHeading?.let { validateHeading(it) }
  maxHeading?.let { validateHeading(it) }
  require(!isRangeInverted(minHeading, maxHeading)) {
    "minHeading must be less than or equal to maxHeading"
  }
  minTilt?.let { validateTilt(it) }
  maxTilt?.let { validateTilt(it) }
  require(!isRangeInverted(minTilt, maxTilt)) { "minTilt must be less than or equal to maxTilt" }
  bounds?.validate()
}

/**
 * Each value goes to the validateFinite overload for its type: a Double rejects NaN and the
 * infinities, while an Int or Long rejects its type's minimum and maximum values.
 */
public fun FlyAroundOptions.validate() {
  center.validate()
  validateFinite(durationInMillis)
  validateFinite(rounds)
}

public fun FlyToOptions.validate() {
  endCamera.validate()
  validateFinite(durationInMillis)
}

public fun Hole.validate() {
  vertices.forEach { it.validate() }
}

public fun LatLngAltitude.validate() {
  validateLatitude(latitude)
  validateLongitude(longitude)
  validateAltitude(altitude)
}

public fun LatLngBounds.validate() {
  validateLatitude(northEastLat)
  validateLongitude(northEastLng)
  validateLatitude(southWestLat)
  validateLongitude(southWestLng)
}

/**
 * zIndex must be finite and at least 0, so any negative zIndex fails with the non-negative
 * message.
 */
public fun MarkerOptions.validate() {
  position.validate()
  validateFinite(zIndex)
  requireNonNegative(zIndex, "zIndex")
}

public fun ModelOptions.validate() {
  position.validate()
  // Only emptiness is checked; the contents of a non-empty url are not examined here.
  require(url.isNotEmpty()) { "ModelOptions.url must not be empty" }
  orientation.validateForModel()
  scale.validate()
}

public fun Orientation.validate() {
  validateHeading(heading)
  validateTilt(tilt)
  validateRoll(roll)
}

public fun PolygonOptions.validate() {
  outerCoordinates.forEach { it.validate() }
  innerCoordinates.forEach { it.validate() }
  validateFinite(zIndex)
  requireNonNegative(zIndex, "zIndex")
  requireNonNegative(strokeWidth, "strokeWidth")
}

public fun PolylineOptions.validate() {
  coordinates.forEach { it.validate() }
  validateFinite(zIndex)
  requireNonNegative(zIndex, "zIndex")
  requireNonNegative(strokeWidth, "strokeWidth")
  requireNonNegative(outerWidth, "outerWidth")
}

public fun Vector3D.validate() {
  validateFinite(x)
  validateFinite(y)
  validateFinite(z)
}
