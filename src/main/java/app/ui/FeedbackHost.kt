package app.ui

import app.adapter.MultiTypeAdapter

/**
 * Told by the feedback option list each time an option is picked or dropped.
 */
interface FeedbackHost {
    fun onSelectionChanged(adapter: MultiTypeAdapter)
}
