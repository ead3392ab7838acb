package app.home

/**
 * Steps of the first-run tour of the speedometer screen, held in HomeViewModel.gpsSignal while the
 * tour runs. SpeedometerCallback picks each step's views by ordinal, so the order matters: the
 * tour starts at GPS_SIGNAL and moves through the tabs, the start button and the unit picker.
 */
enum class HomeTab {
    GPS_ACCURACY,
    ROTATION_MODE,
    CLEAR_MODE,
    SPEED_WARNING,
    MIRROR_MODE,
    TOUR_END,
    GPS_SIGNAL,
    TAB_MAP,
    TAB_SATELLITE,
    TAB_HISTORY,
    LET_GO,
    SPEED_UNIT
}
