package units

/**
 * Distance units. Distances are kept in metres, and factor turns metres into this unit, so
 * 1609.344 m is 1 mile.
 */
enum class UnitConversion(val factor: Double) {
    KM(1.0 / 1000.0),
    MILE(1.0 / 1609.344),
    NAUTICAL_MILE(1.0 / 1852.0)
}
