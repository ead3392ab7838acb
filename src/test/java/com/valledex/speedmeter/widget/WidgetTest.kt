/*
 * Robolectric test running from a placed widget, through a running trip, to an app launch. It
 * stores a speed limit of 80 and places the small widget. It starts TrackSpeedService from the
 * intent HomeViewModel sends and feeds two GPS fixes at 10 m/s. It then polls the widget until the
 * speed reads 36 and the distance ends in "km". Finally it clicks the widget and checks that
 * LauncherActivity starts with an empty redirect extra, then stops tracking.
 */
package com.valledex.speedmeter.widget

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.speedometer.home.HomeViewModel
import com.valledex.speedmeter.R
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aPlacedWidgetShowsTheRunningTripAndOpensTheApp() {
        AppPreferences.setSpeedWarning(false)
        // The speed limit the widget shows, stored under "speed_warning_value".
        AppPreferences.putData(80, "speed_warning_value")
        // The user places the small widget; then a trip runs.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Places the widget, inflating widget_small for the provider; its view is read back by id.
        val id = widgets.createWidget(SmallWidgetProvider::class.java, R.layout.widget_small)
        // The limit shows as soon as the widget is placed, before any trip runs.
        assertEquals("80", widgets.getViewFor(id).findViewById<TextView>(R.id.tvSpeedLimit).text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        HomeViewModel(app).startSpeedService(app)
        val intent: Intent = shadowOf(app).nextStartedService
        // Robolectric only records the start request, so the service is built here from that
        // intent. It is run through onCreate and onStartCommand with flags 0 and startId 1.
        val service = Robolectric.buildService(TrackSpeedService::class.java, intent).create().startCommand(0, 1).get()
        // Waits up to 300 rounds, about 3 s of real sleep, until the service's lastUpdateId turns
        // positive.
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            if (service.lastUpdateId > 0) break
            Thread.sleep(10)
        }
        // Two fixes 0.001° of latitude apart, about 111 m, each after one second of looper time.
        for (latitude in listOf(10.000, 10.001)) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; longitude = 106.0; speed = 10f; accuracy = 5f
                // Stamped with the current wall and elapsed clocks.
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
        // The service's timer sends the trip to the widget each second: 10 m/s is 36 km/h.
        var view = widgets.getViewFor(id)
        // Up to 100 rounds of 100 ms looper time plus a 10 ms sleep. The view is fetched again
        // each round so the latest update is the one read.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
            view = widgets.getViewFor(id)
            if (view.findViewById<TextView>(R.id.tvSpeed).text.startsWith("36")) break
        }
        assertTrue(view.findViewById<TextView>(R.id.tvSpeed).text.startsWith("36"))
        // Only the unit is checked, not the distance value.
        assertTrue(view.findViewById<TextView>(R.id.tvDistance).text.endsWith("km"))
        assertEquals("80", view.findViewById<TextView>(R.id.tvSpeedLimit).text.toString())
        view.findViewById<android.view.View>(R.id.container).performClick()
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launch?.component?.className)
        // The extra must be present and empty, not missing.
        assertEquals("", launch?.getStringExtra("extra_redirect_to_home"))
        service.stopTracking()
        // Runs the work that stopTracking queued before the test ends.
        ShadowLooper.idleMainLooper()
    }
}
