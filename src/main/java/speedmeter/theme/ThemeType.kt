package speedmeter.theme

/**
 * Which kind of meter the home screen shows; stored by name under "theme_type".
 */
enum class ThemeType {
    SPEEDOMETER,
    DIGITAL_CLOCK
}
