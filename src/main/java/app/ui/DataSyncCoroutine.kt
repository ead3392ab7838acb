package app.ui

import kotlinx.coroutines.CoroutineScope

// Coroutine block that submits the two texts in the background; its result is ignored.
fun submitFeedbackBlock(message: String, details: String): suspend CoroutineScope.() -> Unit = {
    RatingDialogHelper.loadFromRepository(message, details)
}
