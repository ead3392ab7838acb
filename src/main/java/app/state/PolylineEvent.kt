package app.state

/**
 * Tracking state posted by the trip service (SpeedStateHolder.eventData and alertData) and read
 * by the home tabs.
 */
sealed class PolylineEvent

/**
 * A track is being recorded; selected is the service's isRecording flag (false while paused).
 */
data class UiStateLoading(val selected: Boolean) : PolylineEvent()

/**
 * Tracking has stopped; value is the id of the saved track, or null when the track was dropped.
 */
data class UiStateContent(val value: Int?) : PolylineEvent()
