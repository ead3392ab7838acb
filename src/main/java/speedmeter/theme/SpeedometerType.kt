package speedmeter.theme

/**
 * Speedometer dials; stored by name under "speedometer". A premium dial needs premium or a
 * rewarded ad before it can be saved.
 */
enum class SpeedometerType(val isPremium: Boolean) {
    DEFAULT(false),
    CIRCLE(false),
    ARC(true),
    BAND(true),
    RING(true),
    SPORT(true)
}
