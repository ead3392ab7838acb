package units

import com.valledex.speedmeter.R

/**
 * Speed units. Location speeds are in metres per second, and factor turns them into this unit, so
 * 10 m/s is 36 km/h. labelRes is the unit's short label. The name is what the "speed_unit"
 * preference stores.
 */
enum class SpeedUnit(val factor: Float, val labelRes: Int) {
    KM(3.6f, R.string.unit_km_h),
    MPH(2.2369363f, R.string.unit_mph),
    KNOT(1.9438445f, R.string.unit_knot)
}
