package com.valledex.speedmeter.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.widget.RemoteViews
import app.ads.AppPreferences
import app.map.DurationSpanFormatter
import app.speedmeter.UiUpdateAction
import app.speedometer.home.SpeedSpanFormatter
import app.util.AppUtils
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import units.SpeedUnit

/**
 * The texts the three home-screen widgets show, in the unit the user picked, and the tap that opens
 * the app. size is the text size of the number in dp.
 */
object WidgetText {

    /** A tap on the medium and large providers' layouts opens the app at home, as their onUpdate sets it. */
    fun openAppOnTap(context: Context, vararg views: RemoteViews) {
        val intent = Intent(context, LauncherActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("extra_redirect_to_home", "")
        val pendingIntent = PendingIntent.getActivity(
            context, -1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.forEach { it.setOnClickPendingIntent(R.id.root_view, pendingIntent) }
    }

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
