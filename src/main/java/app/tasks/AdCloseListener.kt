package app.tasks

/**
 * Told when a full-screen ad closes, or when none is shown, so that the caller's flow goes on.
 */
fun interface AdCloseListener {
    fun onAdClosed()
}
