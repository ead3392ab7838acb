/*
 * Tests the home screen SpeedometerActivity. openHome goes from the launcher to home with a
 * returning user's preferences. It runs an optional hook before home is built and requires the
 * purchase offer to open first. start() presses start and wires TrackSpeedService's binder by
 * hand, and feed() sends a GPS fix and idles. Tests check the dial and texts for a fed speed, trip
 * controls, the permission and location-on flow, the HUD modes, the first-run tour, the
 * remote-config update prompt and navigation. home is nullable, so closeHome skips teardown when
 * openHome never built it; closeHome also restores the remote-config defaults one test edits.
 */
package com.valledex.speedmeter.ui.component.newhome.speedometer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import com.valledex.speedmeter.PlayServicesDevice
import com.valledex.speedmeter.R
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valledex.speedmeter.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedometerActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    private var home: ActivityController<SpeedometerActivity>? = null

    @After
    fun closeHome() {
        // The trip state is static: a home screen left open would go on observing it.
        home?.pause()?.stop()?.destroy()
        // remoteConfigAsksForAnUpdateAndBackAsksToExit writes current_version into the instance's
        // defaults map, so the XML defaults are set again here.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /** A returning user (onboarding done, location granted) goes from the launcher to home. */
    private fun openHome(openCount: Int = 1, beforeHome: () -> Unit = {}): SpeedometerActivity {
        PlayServicesDevice.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        listOf("set_language", "set_intro", "set_permission").forEach { AppPreferences.putData(true, it) }
        AppPreferences.putData(openCount, "open_app_count")
        Robolectric.buildActivity(LauncherActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var next: Intent? = null
        for (i in 0 until 80) {
            if (next != null) break
            idle(250)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(SpeedometerActivity::class.java.name, next?.component?.className)
        // Runs after the launcher has chosen home but before home is built, so its changes are in
        // place for home's onCreate.
        beforeHome()
        home = Robolectric.buildActivity(SpeedometerActivity::class.java, next).setup()
        val activity = home!!.get()
        idle(1000)
        // Home opens the once-a-session purchase offer first.
        assertEquals(InAppPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        return activity
    }

    /** Presses start and lets Android run and bind the service that the app asked for. */
    private fun start(activity: SpeedometerActivity): TrackSpeedService {
        // (Robolectric also lists each bindService call as a started service.)
        shadowOf(app).clearStartedServices()
        // bannerFrame is both start and stop.
        activity.binding.bannerFrame.performClick()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(TrackSpeedService::class.java.name, serviceIntent.component?.className)
        val controller = Robolectric.buildService(TrackSpeedService::class.java, serviceIntent)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackSpeedService::class.java), controller.get().onBind(serviceIntent)
        )
        val service = controller.create().startCommand(0, 1).get()
        idle(1000)
        // After idling, the activity's trackService must be this very instance, which shows the
        // binding used the wired binder.
        assertSame(service, activity.trackService)
        until { service.trackRecord.id > 0 }
        return service
    }

    /**
     * Longitude stays 11.0, so a latitude step of 0.001° moves about 111 m. The fix is stamped
     * with the current wall and elapsed time.
     */
    private fun feed(latitude: Double, speed: Float) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = 11.0; this.speed = speed; accuracy = 4.8f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle(1500)
    }

    private fun visible(view: View) = view.visibility == View.VISIBLE

    @Test
    fun startShowsTheFedSpeedInTheSavedUnit() {
        AppPreferences.putData("MPH", "speed_unit")
        AppPreferences.putData("SPEEDOMETER", "theme_type")
        AppPreferences.putData("CIRCLE", "speedometer")
        val activity = openHome()
        start(activity)
        feed(48.0, 10f)
        feed(48.001, 10f)
        val binding = activity.binding
        // 10 m/s is 22.4 mph, on the saved theme's dial and in the avg/max texts.
        assertEquals(22.37f, binding.themesView.circleDial!!.value, 0.01f)
        assertEquals(activity.getString(R.string.avg_speed) + "\n22.4 mph", binding.titleText.text.toString())
        assertEquals(activity.getString(R.string.max_speed) + "\n22.4 mph", binding.jitterValue.text.toString())
        // Two fixes 0.001° apart are about 111 m, 0.069 mi, shown to one decimal as 0.1 mi.
        assertEquals(activity.getString(R.string.distance) + "\n0.1 mi", binding.subtitleText.text.toString())
        // An accuracy of 4.8 m is shown as ±4 m.
        assertEquals(activity.getString(R.string.gps_accuracy) + " ±4 m", binding.uploadValue.text.toString())
        assertTrue(binding.speedValue.text.startsWith(activity.getString(R.string.time) + "\n00:00:0"))
        // The running trip shows stop, reset and pause.
        assertTrue(visible(binding.footerText) && visible(binding.ispName) && visible(binding.statusText))
        // dateText is shown only when no trip runs; after a stop it is visible again.
        assertFalse(visible(binding.dateText))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBandDialDrawsItsUnitUnderTheSpeed() {
        AppPreferences.putData("SPEEDOMETER", "theme_type")
        AppPreferences.putData("BAND", "speedometer")
        val dial = openHome().binding.themesView
        val texts = ArrayList<Pair<Float, Float>>()
        dial.draw(object : Canvas(Bitmap.createBitmap(dial.width, dial.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts.add(y + paint.ascent() to y) }
        })
        // The first two draws are taken as speed then unit; the unit's top must not be above the
        // speed's baseline.
        val (speed, unit) = texts
        assertTrue("$texts", unit.first >= speed.second)
    }

    @Test
    fun startAsksForLocationPermissionThenForLocationOn() {
        val activity = openHome()
        // Denied after home is open, so the start press has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setLocationEnabled(false)
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(locationManager).setProviderEnabled(it, false) }
        activity.binding.bannerFrame.performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask?.component?.className)
        assertEquals("action_request_location", ask?.action)
        // The user grants it there; then the code's own dialog asks to turn location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null)
        idle(500)
        val locationOn = ShadowDialog.getLatestDialog()
        assertTrue(locationOn.isShowing)
        // The trip is not started while location is off.
        assertEquals(false, activity.createViewModel().serviceRunning.value)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With location now enabled, the dialog's turn-on button lets the trip start.
        locationOn.findViewById<TextView>(R.id.txt_turn_on).performClick()
        idle(500)
        assertEquals(true, activity.createViewModel().serviceRunning.value)
    }

    @Test
    fun pauseResetAndStopOpenTheSavedTrip() {
        val activity = openHome()
        val service = start(activity)
        feed(48.0, 10f)
        // The record starts once the first fix arrives.
        until { service.trackRecord.isStarting }
        val binding = activity.binding
        // statusText toggles pause and resume of recording.
        binding.statusText.performClick()
        assertFalse(service.trackRecord.isRecording)
        binding.statusText.performClick()
        assertTrue(service.trackRecord.isRecording)
        feed(48.001, 10f)
        // ispName resets the trip, so distance returns to 0.
        binding.ispName.performClick()
        until { service.distance == 0f }
        feed(48.002, 10f)
        // The id is read before stop, since stop hands it to the trip screen.
        val savedId = service.trackRecord.id
        binding.bannerFrame.performClick()
        var opened: Intent? = null
        // Polls until some activity is started, keeping it in opened.
        until { shadowOf(app).nextStartedActivity.also { opened = it } != null }
        assertEquals(TrackRecordActivity::class.java.name, opened?.component?.className)
        assertEquals(savedId, opened?.getIntExtra("extra_track_id", -1))
        // After stop, the activity no longer holds the service.
        assertNull(activity.trackService)
        assertTrue(visible(binding.dateText))
    }

    @Test
    fun stopWithNothingSavedAsksToStartTracking() {
        val activity = openHome()
        start(activity)
        // No fix was fed, so the trip has nothing to save and stop only shows a toast.
        activity.binding.bannerFrame.performClick()
        until { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.please_start_tracking) }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun speedOnlyHudMirrorAndRotate() {
        val activity = openHome()
        val binding = activity.binding
        // A first tap hides the time, distance and arrowUp; a second brings them back.
        binding.arrowDown!!.performClick()
        assertFalse(visible(binding.speedValue) || visible(binding.subtitleText) || visible(binding.arrowUp))
        binding.arrowDown!!.performClick()
        assertTrue(visible(binding.speedValue) && visible(binding.subtitleText))
        binding.arrowUp.performClick()
        // arrowUp mirrors the whole root view with a scaleX of -1.
        assertEquals(-1f, binding.rootView.scaleX, 0f)
        binding.networkIcon.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun firstRunTourEndsInTheUnitPicker() {
        val activity = openHome(openCount = 0)
        // While the tour runs, the home buttons wait.
        activity.binding.pingValue!!.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // The tour walks its steps on the scrim; the last one opens the unit picker.
        repeat(5) {
            activity.binding.bottomDivider!!.performClick()
            idle(1000)
        }
        val picker = ShadowDialog.getLatestDialog()
        assertTrue(picker.isShowing)
        // These two taps in the picker leave MPH saved.
        picker.findViewById<TextView>(R.id.tv_rate_app).performClick()
        picker.findViewById<TextView>(R.id.tv_current_unit).performClick()
        idle(1000)
        assertEquals("MPH", AppPreferences.getSpeedUnit())
        // No fix was fed, so there is no GPS signal value.
        assertNull(activity.createViewModel().gpsSignal.value)
        assertTrue(activity.binding.jitterValue.text.endsWith("mph"))
    }

    @Test
    fun remoteConfigAsksForAnUpdateAndBackAsksToExit() {
        // Set false, so home may show the update dialog.
        AppPreferences.putData(false, "show_dialog_update")
        val activity = openHome {
            // Remote config names a newer version than this build's 20.
            @Suppress("UNCHECKED_CAST")
            val values = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
                .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
            values["current_version"] = "21"
        }
        // single() demands exactly one shown dialog with an update-now button.
        val update = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.tv_update_now) != null }
        assertTrue(update.isShowing)
        update.findViewById<TextView>(R.id.tv_check_later).performClick()
        assertFalse(update.isShowing)
        // A back press on home opens the exit dialog rather than leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_exit)!!.isShown)
    }

    @Test
    fun tabAndMenuButtonsOpenTheirScreens() {
        val activity = openHome()
        val binding = activity.binding
        // Same as SettingsActivityTest's opens, but it returns a non-null intent so its extras can
        // be read.
        fun opens(view: View, screen: Class<*>): Intent {
            view.performClick()
            idle(500)
            val next = shadowOf(app).nextStartedActivity
            assertEquals(screen.name, next?.component?.className)
            return next!!
        }
        opens(binding.pingValue!!, MapActivity::class.java)
        opens(binding.ipAddress!!, SatelliteActivity::class.java)
        opens(binding.downloadValue!!, HistoryActivity::class.java)
        opens(binding.wifiIcon!!, CompassActivity::class.java)
        opens(binding.ispIcon!!, SettingsActivity::class.java)
        opens(binding.serverName, SpeedWarningActivity::class.java)
        opens(binding.flagIcon, ThemesActivity::class.java)
        // The top bar's purchase button passes "HomeTopBar" as StartPurchaseFrom.
        assertEquals("HomeTopBar", opens(binding.batteryIcon!!, PurchaseActivity::class.java).getStringExtra("StartPurchaseFrom"))
    }
}
