/*
 * Drives the home-screen widget registered under MediumWidgetProvider with the same three layouts
 * (small, horizontal and vertical) and the same WidgetText formatting as the large provider.
 * Before API 31, however, it shows only the horizontal layout. onUpdate and updateWidgets fill
 * zeroed placeholders and the stored speed-warning limit. onReceive rebuilds all instances from an
 * "action_update_widget" broadcast while the screen is interactive. Instance ids are always looked
 * up or given under this provider's own ComponentName, so its widgets are refreshed apart from
 * those of the large provider.
 */
package com.valledex.speedmeter.widget

import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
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

class MediumWidgetProvider : AppWidgetProvider() {

    /**
     * Each id passed by the framework gets new views, a tap action and zero values. Nothing runs
     * when appWidgetIds is null.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach { appWidgetId ->
            val notificationIntent = Intent(context, LauncherActivity::class.java).apply {
                // The flag pair starts LauncherActivity in a cleared task, which a start from
                // outside an activity requires.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("extra_redirect_to_home", "")
            }
            // This uses the same request code and intent as the large provider, so both providers'
            // taps resolve to one shared PendingIntent whose extras FLAG_UPDATE_CURRENT
            // overwrites.
            val pendingIntent = PendingIntent.getActivity(
                context, -1, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val smallView = RemoteViews(context?.packageName, R.layout.widget_layout_small)
            val horizontalView = RemoteViews(context?.packageName, R.layout.widget_layout_horizontal)
            // The icon goes in the end slot (start, top, end, bottom), so it follows the place
            // text in both left-to-right and right-to-left locales.
            val largeView = RemoteViews(context?.packageName, R.layout.widget_layout_vertical).apply {
                setTextViewCompoundDrawablesRelative(
                    R.id.tv_widget_currentPlace, 0, 0, R.drawable.ic_map_point, 0
                )
            }

            // A tap on root_view opens the app no matter which of the three layouts the launcher
            // shows.
            smallView.setOnClickPendingIntent(R.id.root_view, pendingIntent)
            horizontalView.setOnClickPendingIntent(R.id.root_view, pendingIntent)
            largeView.setOnClickPendingIntent(R.id.root_view, pendingIntent)

            // The placeholder state is zero speed, timer and distance with the saved warning
            // limit, shown until a live update arrives.
            context?.let {
                smallView.apply {
                    // The middle int differs by layout: speed uses 34, 48 and 68, and the timer
                    // uses 16, 16 and 22.
                    setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 34, 0f))
                    setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 16, 0L))
                    setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(it, 0f))
                    setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                }
                horizontalView.apply {
                    setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 48, 0f))
                    setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 16, 0L))
                    setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(it, 0f))
                    setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                }
                largeView.apply {
                    // The address is only filled by onReceive, so a fresh widget shows an empty
                    // place line.
                    setTextViewText(R.id.tv_widget_currentPlace, "")
                    setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                    setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 68, 0f))
                    setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 22, 0L))
                    // The same formatter serves both stats: true for the average view and false
                    // for the maximum view.
                    setTextViewText(R.id.tel_widget_avg_speed, WidgetText.statSpeedText(it, 0f, true))
                    setTextViewText(R.id.tel_widget_max_speed, WidgetText.statSpeedText(it, 0f, false))
                    // Only the vertical layout uses tripDistanceText, while the two smaller ones
                    // use distanceText.
                    setTextViewText(R.id.tv_widget_totalDistance, WidgetText.tripDistanceText(it, 0f))
                }
            }

            // Layout picked by the launcher from the widget's current size (API 31+)
            val smallSize = SizeF(110f, 110f)
            // Sizes are in dp, and the launcher takes the largest one that fits. For example, a
            // widget of 200x300 dp falls back to the 110x110 small layout, since both wider
            // entries need 250 dp width.
            val horizontalSize = SizeF(250f, 110f)
            val verticalSize = SizeF(250f, 250f)
            val viewMapping = mapOf(
                smallSize to smallView,
                horizontalSize to horizontalView,
                verticalSize to largeView
            )

            // Below API 31 the map form is unavailable, so this provider shows the horizontal
            // layout at any size, unlike the large provider's vertical fallback.
            if (android.os.Build.VERSION.SDK_INT >= 31) {
                appWidgetManager?.updateAppWidget(appWidgetId, RemoteViews(viewMapping))
            } else {
                appWidgetManager?.updateAppWidget(appWidgetId, horizontalView)
            }
        }
    }

    /**
     * Runs for the first placed instance. It draws placeholders on every current id and then
     * announces the change.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context.packageName, MediumWidgetProvider::class.java.name)
            )
            updateWidgets(context, appWidgetManager, appWidgetIds)
        }
        // The broadcast has an action and nothing else, so listeners must query the widget manager
        // themselves for the current ids.
        context?.sendBroadcast(Intent("widget_has_change"))
    }

    /**
     * Runs when the last instance goes away. It redraws whatever ids remain reported and
     * broadcasts the same change action.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        if (context != null) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context.packageName, MediumWidgetProvider::class.java.name)
            )
            updateWidgets(context, appWidgetManager, appWidgetIds)
        }
        context?.sendBroadcast(Intent("widget_has_change"))
    }

    /**
     * Standard widget actions still reach onUpdate, onEnabled and onDisabled through
     * super.onReceive, and only "action_update_widget" is handled here.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        when (intent?.action) {
            "action_update_widget" -> {
                if (context != null && intent != null) {
                    // The redraw runs only while the screen is interactive, so broadcasts sent
                    // while it is off leave the old values in place.
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    if (powerManager.isInteractive) {
                        val smallView = RemoteViews(context.packageName, R.layout.widget_layout_small)
                        val horizontalView = RemoteViews(context.packageName, R.layout.widget_layout_horizontal)
                        val largeView = RemoteViews(context.packageName, R.layout.widget_layout_vertical).apply {
                            setTextViewCompoundDrawablesRelative(
                                R.id.tv_widget_currentPlace, 0, 0, R.drawable.ic_map_point, 0
                            )
                        }

                        // updateAppWidget replaces the views, so each update sets the tap again.
                        WidgetText.openAppOnTap(context, smallView, horizontalView, largeView)

                        // These are the same breakpoints as in onUpdate and updateWidgets, which
                        // must stay in step for the layouts to switch at the same sizes.
                        val smallSize = SizeF(110f, 110f)
                        val horizontalSize = SizeF(250f, 110f)
                        val verticalSize = SizeF(250f, 250f)
                        val viewMapping = mapOf(
                            smallSize to smallView,
                            horizontalSize to horizontalView,
                            verticalSize to largeView
                        )

                        // Looking up all ids of this provider means a single broadcast needs no id
                        // list and updates every medium instance.
                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        val appWidgetIds = appWidgetManager.getAppWidgetIds(
                            ComponentName(context.packageName, MediumWidgetProvider::class.java.name)
                        )

                        if (intent.action == "action_update_widget") {
                            // Absent float and long extras default to zero, so a broadcast that
                            // omits a value shows 0 for it.
                            val speed = intent.getFloatExtra("extra_speed", 0f)
                            val avgSpeed = intent.getFloatExtra("extra_avg_speed", 0f)
                            val maxSpeed = intent.getFloatExtra("extra_max_speed", 0f)
                            val duration = intent.getLongExtra("extra_duration", 0L)
                            val distance = intent.getFloatExtra("extra_distance", 0f)
                            // Without the extra, the limit shows the stored warning value, as the
                            // placeholder paths do.
                            val speedLimit = intent.getIntExtra("extra_speed_limit", AppPreferences.getSpeedWarningValue())
                            // This can be null if the sender left out the address.
                            val address = intent.getStringExtra("extra_address")

                            smallView.apply {
                                setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(context, 34, speed))
                                setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(context, 16, duration))
                                setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(context, distance))
                                setTextViewText(R.id.tv_widget_currentLimit, speedLimit.toString())
                            }

                            horizontalView.apply {
                                setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(context, 48, speed))
                                setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(context, 16, duration))
                                setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(context, distance))
                                setTextViewText(R.id.tv_widget_currentLimit, speedLimit.toString())
                            }

                            largeView.apply {
                                setTextViewText(R.id.tv_widget_currentPlace, address)
                                setTextViewText(R.id.tv_widget_currentLimit, speedLimit.toString())
                                setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(context, 68, speed))
                                setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(context, 22, duration))
                                setTextViewText(R.id.tel_widget_avg_speed, WidgetText.statSpeedText(context, avgSpeed, true))
                                setTextViewText(R.id.tel_widget_max_speed, WidgetText.statSpeedText(context, maxSpeed, false))
                                setTextViewText(R.id.tv_widget_totalDistance, WidgetText.tripDistanceText(context, distance))
                            }
                        }

                        // This applies the same API split as onUpdate across all ids at once, with
                        // the horizontal layout as the single fallback.
                        if (android.os.Build.VERSION.SDK_INT >= 31) {
                            appWidgetManager.updateAppWidget(appWidgetIds, RemoteViews(viewMapping))
                        } else {
                            appWidgetManager.updateAppWidget(appWidgetIds, horizontalView)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Pushes placeholder content to the given ids and is used by onEnabled and onDisabled.
         * Nothing happens when context is null.
         */
        fun updateWidgets(context: Context?, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
            if (context != null) {
                context.let {
                    val smallView = RemoteViews(it.packageName, R.layout.widget_layout_small)
                    val horizontalView = RemoteViews(it.packageName, R.layout.widget_layout_horizontal)
                    val largeView = RemoteViews(it.packageName, R.layout.widget_layout_vertical).apply {
                        setTextViewCompoundDrawablesRelative(
                            R.id.tv_widget_currentPlace, 0, 0, R.drawable.ic_map_point, 0
                        )
                    }

                    // The size keys here must match the other two builders of this map in this
                    // class.
                    val smallSize = SizeF(110f, 110f)
                    val horizontalSize = SizeF(250f, 110f)
                    val verticalSize = SizeF(250f, 250f)
                    val viewMapping = mapOf(
                        smallSize to smallView,
                        horizontalSize to horizontalView,
                        verticalSize to largeView
                    )

                    smallView.apply {
                        setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 34, 0f))
                        setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 16, 0L))
                        setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(it, 0f))
                        setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                    }

                    horizontalView.apply {
                        setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 48, 0f))
                        setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 16, 0L))
                        setTextViewText(R.id.tv_widget_totalDistance, WidgetText.distanceText(it, 0f))
                        setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                    }

                    largeView.apply {
                        setTextViewText(R.id.tv_widget_currentPlace, "")
                        setTextViewText(R.id.tv_widget_currentLimit, AppPreferences.getSpeedWarningValue().toString())
                        setTextViewText(R.id.tv_widget_currentSpeed, WidgetText.speedText(it, 68, 0f))
                        setTextViewText(R.id.tv_widget_timer, WidgetText.durationText(it, 22, 0L))
                        setTextViewText(R.id.tel_widget_avg_speed, WidgetText.statSpeedText(it, 0f, true))
                        setTextViewText(R.id.tel_widget_max_speed, WidgetText.statSpeedText(it, 0f, false))
                        setTextViewText(R.id.tv_widget_totalDistance, WidgetText.tripDistanceText(it, 0f))
                    }

                    // VERSION_CODES.S equals API 31, the literal threshold used in onUpdate and
                    // onReceive.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        appWidgetManager.updateAppWidget(appWidgetIds, RemoteViews(viewMapping))
                    } else {
                        appWidgetManager.updateAppWidget(appWidgetIds, horizontalView)
                    }
                }
            }
        }
    }
}
