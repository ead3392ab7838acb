package app.ui.language

/** Stage of one of the language screen's native ads. */
enum class LoadState {
    PENDING,
    LOADING,
    COMPLETED
}
