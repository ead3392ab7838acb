/*
 * Home-screen widget provider for a speed display with three layouts (small, medium and large) of
 * the same speed, duration, distance and speed-limit fields. onUpdate and updateWidgets fill every
 * layout with zero values and the stored speed-warning value. onReceive fills them from the extras
 * of an "action_update_widget" broadcast. Each update builds fresh RemoteViews. On API 31 (Android
 * 12) and later it hands the manager a size-keyed map so the host can pick a layout; below that
 * only the small layout is pushed. onEnabled and onDisabled reset all instances of this provider,
 * then send a "widget_has_change" broadcast.
 */
package com.valledex.speedmeter.widget

import app.ads.AppPreferences
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.util.SizeF
import android.widget.RemoteViews
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity

class SmallWidgetProvider : AppWidgetProvider() {

    /**
     * Called with the ids the host wants refreshed. Each id gets its own newly built set of three
     * views showing zero speed, duration and distance plus the stored warning value. A null
     * appWidgetIds makes the loop do nothing.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { widgetId ->
            val launcherIntent = Intent(context, LauncherActivity::class.java)
            // NEW_TASK is needed because a PendingIntent starts the activity from outside any
            // activity. REORDER_TO_FRONT brings an already running LauncherActivity to the front
            // of its task instead of stacking another one.
            launcherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            launcherIntent.putExtra("extra_redirect_to_home", "")
            // Request code -1 and an equal intent on every call resolve to one shared
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras instead of creating another.
            // FLAG_IMMUTABLE supplies the mutability flag that API 31 and later require.
            val updatePendingIntent = PendingIntent.getActivity(
                context, -1, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val rvWidgetSmall = RemoteViews(context?.packageName, R.layout.widget_small)
            val rvWidgetMedium = RemoteViews(context?.packageName, R.layout.widget_medium)
            val rvWidgetLarge = RemoteViews(context?.packageName, R.layout.widget_large)
            // Arguments run start, top, end, bottom, with 0 meaning no drawable. This puts the GPS
            // icon after the address text, on the right in left-to-right layouts and on the left
            // in right-to-left ones.
            rvWidgetLarge.setTextViewCompoundDrawablesRelative(com.valledex.speedmeter.R.id.tvAddress, 0 , 0, R.drawable.ic_gps, 0)
            // The whole container of every layout opens the launcher activity on tap, whichever
            // size the host is showing.
            rvWidgetSmall.setOnClickPendingIntent(R.id.container, updatePendingIntent)
            rvWidgetMedium.setOnClickPendingIntent(R.id.container, updatePendingIntent)
            rvWidgetLarge.setOnClickPendingIntent(R.id.container, updatePendingIntent)
            // The WidgetText calls all take the context, so the texts are only filled when it is
            // non-null; the click intents above are set either way.
            if (context != null) {
                // The number after the context differs by layout: 34, 48 and 68 for speed, and 16,
                // 16 and 22 for duration. These must match onReceive and updateWidgets, or a reset
                // widget would be formatted differently from a live one.
                rvWidgetSmall.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 34, 0f)
                )
                rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, 0L))
                rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, 0f))
                // The reset shows the stored warning value. onReceive uses the same value only as
                // a fallback when the broadcast carries no extra_speed_limit.
                rvWidgetSmall.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )

                rvWidgetMedium.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 48, 0f)
                )
                rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, 0L))
                rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, 0f))
                rvWidgetMedium.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )

                // Only the large layout has address, average-speed and maximum-speed fields. Its
                // address is blanked here while the GPS icon stays.
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAddress, "")
                rvWidgetLarge.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )
                rvWidgetLarge.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 68, 0f)
                )
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 22, 0L))
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAvgSpeed, WidgetText.statSpeedText(context, 0f, true))
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvMaxSpeed, WidgetText.statSpeedText(context, 0f, false))
                // The large layout formats distance with tripDistanceText, where the small and
                // medium layouts use distanceText.
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.tripDistanceText(context, 0f))
            }
                // Keys are sizes in dp. The host shows the biggest entry that fits the widget's
                // current size and uses the smallest when none fit. For example, a 250x180 dp
                // widget fits 110x110 and 250x110 but not 250x250, so it shows the medium layout.
                val speedWidgetData: Map<SizeF, RemoteViews> =
                    mapOf(
                        SizeF(110F, 110F) to rvWidgetSmall,
                        SizeF(250F, 110F) to rvWidgetMedium,
                        SizeF(250F, 250F) to rvWidgetLarge
                    )
                // The RemoteViews(Map) constructor exists only from API 31, so older hosts get the
                // small layout at every size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Inside this loop each id is pushed on its own. onReceive and updateWidgets
                    // push all ids in one call instead.
                    appWidgetManager?.updateAppWidget(widgetId, RemoteViews(speedWidgetData))
                } else {
                    appWidgetManager?.updateAppWidget(widgetId, rvWidgetSmall)
                }
        }
    }

    /**
     * Runs when the first instance of this provider is placed. It resets every id the manager
     * reports for this provider to the zero state.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Enter relevant functionality for when the first widget is created
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context.packageName, SmallWidgetProvider::class.java.name)
            )
            updateWidgets(context, appWidgetManager, widgetIds)
        }
        // A plain action-only broadcast sent after the reset. Nothing is sent when context is
        // null.
        context?.sendBroadcast(Intent("widget_has_change"))
    }

    /**
     * Runs when the last instance is removed. It does the same reset over whatever ids the manager
     * still reports, then sends the same change broadcast.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // Enter relevant functionality for when the last widget is disabled
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val widgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context.packageName, SmallWidgetProvider::class.java.name)
            )
            updateWidgets(context, appWidgetManager, widgetIds)
        }
        context?.sendBroadcast(Intent("widget_has_change"))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first lets AppWidgetProvider route the standard widget broadcasts to
        // onUpdate, onEnabled and onDisabled. The when below handles only the custom live-update
        // action.
        super.onReceive(context, intent)
        when (intent?.action) {
            "action_update_widget" -> {
                if (context != null) {
                    // While the screen is not interactive, updates are dropped rather than queued.
                    // The widgets keep their last values until a broadcast arrives with the screen
                    // on.
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    val isScreenOn = powerManager.isInteractive
                    if (isScreenOn) {
                        // updateAppWidget replaces the whole view set, so every field and the
                        // click target are rebuilt on each broadcast. Anything not set here shows
                        // the layout's own defaults.
                        val rvWidgetSmall = RemoteViews(context.packageName, R.layout.widget_small)
                        val rvWidgetMedium = RemoteViews(context.packageName, R.layout.widget_medium)
                        val rvWidgetLarge = RemoteViews(context.packageName, R.layout.widget_large)
                        rvWidgetLarge.setTextViewCompoundDrawablesRelative(com.valledex.speedmeter.R.id.tvAddress, 0 , 0, R.drawable.ic_gps, 0)
                        val launcherIntent = Intent(context, LauncherActivity::class.java)
                        launcherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        launcherIntent.putExtra("extra_redirect_to_home", "")
                        val updatePendingIntent = PendingIntent.getActivity(
                            context, -1, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        rvWidgetSmall.setOnClickPendingIntent(R.id.container, updatePendingIntent)
                        rvWidgetMedium.setOnClickPendingIntent(R.id.container, updatePendingIntent)
                        rvWidgetLarge.setOnClickPendingIntent(R.id.container, updatePendingIntent)
                        val speedWidgetData: Map<SizeF, RemoteViews> =
                            mapOf(
                                SizeF(110F, 110F) to rvWidgetSmall,
                                SizeF(250F, 110F) to rvWidgetMedium,
                                SizeF(250F, 250F) to rvWidgetLarge
                            )
                        // All ids of this provider get the same views in one call, so every placed
                        // instance shows the same values.
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        val widgetIds =
                            appWidgetManager.getAppWidgetIds(
                                ComponentName(
                                    context.packageName, SmallWidgetProvider::class.java.name
                                )
                            )

                        if (intent.action == "action_update_widget") {
                            // Missing extras fall back to zero, and a missing speed limit falls
                            // back to the stored warning value. For example, a broadcast with only
                            // extra_speed=50f shows speed 50, zero duration and distance, and the
                            // stored limit.
                            val speed = intent.getFloatExtra("extra_speed", 0f)
                            val averageSpeed = intent.getFloatExtra("extra_avg_speed", 0f)
                            val maxSpeed = intent.getFloatExtra("extra_max_speed", 0f)
                            val duration = intent.getLongExtra("extra_duration", 0L)
                            val distance = intent.getFloatExtra("extra_distance", 0f)
                            val speedLimit = intent.getIntExtra("extra_speed_limit", AppPreferences.getSpeedWarningValue())
                            // This is null when the extra is absent, and the null is passed
                            // straight to the large layout's address field.
                            val address = intent.getStringExtra("extra_address")

                            // These use the same per-layout numbers as onUpdate: 34, 48 and 68 for
                            // speed, and 16, 16 and 22 for duration.
                            rvWidgetSmall.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeed,
                                WidgetText.speedText(context, 34, speed)
                            )
                            rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, duration))
                            rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, distance))
                            rvWidgetSmall.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeedLimit,
                                speedLimit.toString()
                            )

                            rvWidgetMedium.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeed,
                                WidgetText.speedText(context, 48, speed)
                            )
                            rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, duration))
                            rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, distance))
                            rvWidgetMedium.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeedLimit,
                                speedLimit.toString()
                            )

                            rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAddress, address)
                            rvWidgetLarge.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeedLimit,
                                speedLimit.toString()
                            )
                            rvWidgetLarge.setTextViewText(
                                com.valledex.speedmeter.R.id.tvSpeed,
                                WidgetText.speedText(context, 68, speed)
                            )
                            rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 22, duration))
                            // The flag is true for the average field and false for the maximum
                            // field; both use the same statSpeedText call.
                            rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAvgSpeed, WidgetText.statSpeedText(context, averageSpeed, true))
                            rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvMaxSpeed, WidgetText.statSpeedText(context, maxSpeed, false))
                            rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.tripDistanceText(context, distance))
                        }

                        // Same API 31 split as onUpdate. Older hosts receive only the small layout
                        // with the live values.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            appWidgetManager.updateAppWidget(widgetIds, RemoteViews(speedWidgetData))
                        } else {
                            appWidgetManager.updateAppWidget(widgetIds, rvWidgetSmall)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Resets every given id to the same zero texts onUpdate writes, but sets no click intent.
         * It is called from onEnabled and onDisabled, and does nothing when context is null.
         */
        private fun updateWidgets(context: Context?, appWidgetManager: AppWidgetManager, widgetIds: IntArray) {
            if (context != null) {
                val rvWidgetSmall = RemoteViews(context.packageName, R.layout.widget_small)
                val rvWidgetMedium = RemoteViews(context.packageName, R.layout.widget_medium)
                val rvWidgetLarge = RemoteViews(context.packageName, R.layout.widget_large)
                rvWidgetLarge.setTextViewCompoundDrawablesRelative(com.valledex.speedmeter.R.id.tvAddress, 0 , 0, R.drawable.ic_gps, 0)

                // The map holds references to these same RemoteViews objects, and RemoteViews(map)
                // is only built at the end. So the texts set below still reach the views the map
                // carries.
                val speedWidgetData: Map<SizeF, RemoteViews> =
                    mapOf(
                        SizeF(110F, 110F) to rvWidgetSmall,
                        SizeF(250F, 110F) to rvWidgetMedium,
                        SizeF(250F, 250F) to rvWidgetLarge
                    )

                rvWidgetSmall.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 34, 0f)
                )
                rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, 0L))
                rvWidgetSmall.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, 0f))
                rvWidgetSmall.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )

                rvWidgetMedium.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 48, 0f)
                )
                rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 16, 0L))
                rvWidgetMedium.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.distanceText(context, 0f))
                rvWidgetMedium.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )

                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAddress, "")
                rvWidgetLarge.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeedLimit,
                    AppPreferences.getSpeedWarningValue().toString()
                )
                rvWidgetLarge.setTextViewText(
                    com.valledex.speedmeter.R.id.tvSpeed,
                    WidgetText.speedText(context, 68, 0f)
                )
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDuration, WidgetText.durationText(context, 22, 0L))
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvAvgSpeed, WidgetText.statSpeedText(context, 0f, true))
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvMaxSpeed, WidgetText.statSpeedText(context, 0f, false))
                rvWidgetLarge.setTextViewText(com.valledex.speedmeter.R.id.tvDistance, WidgetText.tripDistanceText(context, 0f))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    appWidgetManager.updateAppWidget(widgetIds, RemoteViews(speedWidgetData))
                } else {
                    appWidgetManager.updateAppWidget(widgetIds, rvWidgetSmall)
                }
            }
        }
    }
}
