/*
 * Wraps one DigitalClockType as a theme item; equality compares that type.
 */
package speedmeter.theme

data class DigitalClockTheme (val digitalClock: DigitalClockType): ThemeItem() {
    override fun toString(): String {
        return "DigitalClock(digitalClock=" + digitalClock + ")"
    }
}
