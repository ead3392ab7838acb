package app.home

/**
 * The home tabs, and the meter backgrounds of the speedometer screen (SPEED_LIMIT and
 * SPEED_MANAGER only pick a background there).
 */
enum class HomeDestination {
    SPEEDOMETER,
    MAP,
    SATELLITE,
    HISTORY,
    SPEED_LIMIT,
    SPEED_MANAGER
}
