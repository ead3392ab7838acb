package speedmeter.theme

/**
 * Digital clock meters; stored by name under "digital_clock". Every digital clock is premium.
 */
enum class DigitalClockType {
    DEFAULT,
    SEGMENT
}
