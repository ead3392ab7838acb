package app.feedback

import com.valledex.speedmeter.R

/**
 * The problems a user can pick in the feedback dialog, in list order.
 */
enum class FeedbackOption(val textRes: Int) {
    INACCURATE_SPEED(R.string.feedback_inaccurate_speed),
    GPS_SIGNAL(R.string.feedback_gps_signal),
    TOO_MANY_ADS(R.string.feedback_too_many_ads),
    APP_CRASHES(R.string.feedback_app_crashes),
    HARD_TO_USE(R.string.feedback_hard_to_use);

    companion object {
        val options: List<FeedbackOption> = entries.toList()
    }
}
