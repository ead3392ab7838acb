/*
 * Wraps one SpeedometerType as a theme item; equality compares that type.
 */
package speedmeter.theme

data class SpeedometerTheme (val speedometer: SpeedometerType): ThemeItem() {
    override fun toString(): String {
        return "Speedometer(speedometer=" + speedometer + ")"
    }
}
