package speedmeter.theme

/**
 * One meter theme in the themes list: a SpeedometerTheme or a DigitalClockTheme.
 */
abstract class ThemeItem
