package com.google.android.gms.maps3d

/**
 * Validation helpers. These helpers throw [IllegalArgumentException] with explicit,
 * human‑readable messages.
 */
internal object Validators {

  /** `number` must be finite (no NaN or ±Infinity). */
  fun validateFinite(number: Double) = requireFinite(number, "number")

  /**
   * Latitude must be a finite value in the range [-90, 90].
   *
   * @throws IllegalArgumentException when [latitude] is not finite or is outside the allowed range.
   */
  fun validateLatitude(latitude: Double) = requireInRange(latitude, -90.0, 90.0, "Latitude")

  /**
   * Longitude must be a finite value in the range [-180, 180].
   *
   * @throws IllegalArgumentException when [longitude] is not finite or is outside the allowed range.
   */
  fun validateLongitude(longitude: Double) = requireInRange(longitude, -180.0, 180.0, "Longitude")

  /**
   * Altitude must be a finite value in the range [0, 63,170,000].
   *
   * @throws IllegalArgumentException when [altitude] is not finite or is outside the allowed range.
   */
  fun validateAltitude(altitude: Double) = requireInRange(altitude, 0.0, 63_170_000.0, "Altitude")

  /**
   * Heading must be a finite value in the range [0, 360].
   *
   * @throws IllegalArgumentException when [heading] is not finite or is outside the allowed range.
   */
  fun validateHeading(heading: Double) = requireInRange(heading, 0.0, 360.0, "Heading")

  /**
   * Tilt must be a finite value in the range [-90, 90].
   *
   * @throws IllegalArgumentException when [tilt] is not finite or is outside the allowed range.
   */
  fun validateTilt(tilt: Double) = requireInRange(tilt, -90.0, 90.0, "Tilt")

  /**
   * Roll must be a finite value in the range [-360, 360].
   *
   * @throws IllegalArgumentException when [roll] is not finite or is outside the allowed range.
   */
  fun validateRoll(roll: Double) = requireInRange(roll, -360.0, 360.0, "Roll")

  /**
   * Range must be non-negative.
   *
   * @throws IllegalArgumentException when [range] is negative or NaN.
   */
  fun validateRange(range: Double) = requireNonNegative(range, "Range")

  /**
   * Throws if [value] is negative or NaN.
   *
   * @throws IllegalArgumentException when [value] is NaN or is less than 0.
   */
  fun requireNonNegative(value: Double, name: String) {
    // NaN fails because every comparison with NaN is false. -0.0 passes because it equals 0.
    require(value >= 0) { "$name must be non-negative: $value" }
  }

  /**
   * Requires [value] to be greater than or equal to 0.
   *
   * @throws IllegalArgumentException when [value] is less than 0.
   */
  fun requireNonNegative(value: Int, name: String) {
    // Zero is accepted; only values below 0 throw.
    require(value >= 0) { "$name must be non-negative: $value" }
  }

  /**
   * Throws if a [Double] is NaN or ±Infinity, or if a [Long] or [Int] is at its type's minimum or
   * maximum value.
   *
   * @throws IllegalArgumentException when [value] is not finite or is of an unsupported type.
   */
  private fun requireFinite(value: Number, name: String) {
    // Int and Long have no NaN, so their extreme values are rejected instead. For example,
    // Int.MAX_VALUE (2147483647) throws while 2147483646 passes. The public overloads pass only
    // Double, Int or Long; any other Number falls through to the else branch and throws.
    when (value) {
      is Double -> require(!value.isNaN() && !value.isInfinite()) { "Invalid $name (must be finite): $value" }

      is Long ->
          require(value != Long.MAX_VALUE && value != Long.MIN_VALUE) { "Invalid $name (must be finite): $value" }

      is Int -> require(value != Int.MAX_VALUE && value != Int.MIN_VALUE) { "Invalid $name (must be finite): $value" }

      else -> throw IllegalArgumentException("Unsupported number type")
    }
  }

  /**
   * Throws if [value] is NaN, ±Infinity, or outside [[min], [max]].
   *
   * @throws IllegalArgumentException when [value] is not finite or is outside the allowed range.
   */
  fun requireInRange(value: Double, min: Double, max: Double, name: String) {
    // Both ends are inclusive: for heading, 360.0 passes and 360.0001 throws. NaN fails because
    // range membership is two comparisons. Infinities fail whenever both bounds are finite.
    require(value in min..max) { "$name must be in the range [$min, $max]: $value" }
  }

  /** Throws if [value] is [Int.MIN_VALUE] or [Int.MAX_VALUE]. */
  fun validateFinite(value: Int) = requireFinite(value, "number")

  /** Throws if [value] is [Long.MIN_VALUE] or [Long.MAX_VALUE]. */
  fun validateFinite(value: Long) = requireFinite(value, "number")
}
