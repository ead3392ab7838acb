package app.home

/**
 * Taps during the first-run tour. DONE moves on to the next step; the others name the step they
 * open (the HomeTab of the same name).
 */
enum class HomeAction {
    DONE,
    ROTATION_MODE,
    CLEAR_MODE,
    TAB_MAP,
    TAB_SATELLITE,
    TAB_HISTORY,
    LET_GO
}
