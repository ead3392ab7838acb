package com.valledex.speedmeter.widget

import android.content.Context
import android.text.SpannableStringBuilder
import app.ads.AppPreferences
import app.map.DurationSpanFormatter
import app.speedmeter.UiUpdateAction
import app.speedometer.home.SpeedSpanFormatter
import app.util.AppUtils
import com.valledex.speedmeter.R
import units.SpeedUnit

/**
 * The texts the three home-screen widgets show, in the unit the user picked. size is the text size
 * of the number in dp.
 */
object WidgetText {

    private fun speedUnit() = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())

    /** Speed in m/s shown as "12.5 km/h". */
    fun speedText(context: Context, size: Int, speed: Float): CharSequence =
        SpannableStringBuilder().also { AppUtils.reportSpeed(speedUnit(), speed, SpeedSpanFormatter(it, size, context, 3)) }

    /** Elapsed milliseconds shown as "01:02:03". */
    fun durationText(context: Context, size: Int, duration: Long): CharSequence =
        SpannableStringBuilder().also { builder ->
            AppUtils.formatDuration(duration) { DurationSpanFormatter(size, context, builder, "")(it) }
        }

    /** Distance in metres shown as "1.6 km". */
    fun distanceText(context: Context, distance: Float): CharSequence =
        SpannableStringBuilder().also { AppUtils.reportDistance(speedUnit(), distance, SpeedSpanFormatter(it, 16, context, 3)) }

    /** The trip distance under its title, for the large layout. */
    fun tripDistanceText(context: Context, distance: Float): CharSequence {
        val title = context.getString(R.string.tv_trip) + "\n"
        return SpannableStringBuilder(title).also { AppUtils.reportDistance(speedUnit(), distance, UiUpdateAction(0, it, title)) }
    }

    /** The average (isAverage) or maximum speed under its title, for the large layout. */
    fun statSpeedText(context: Context, speed: Float, isAverage: Boolean): CharSequence {
        val title = context.getString(if (isAverage) R.string.avg_speed else R.string.max_speed) + "\n"
        return SpannableStringBuilder(title).also { AppUtils.reportSpeed(speedUnit(), speed, UiUpdateAction(0, it, title)) }
    }
}
