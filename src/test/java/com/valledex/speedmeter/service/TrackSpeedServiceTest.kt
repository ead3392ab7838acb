/*
 * Drives TrackSpeedService end to end under Robolectric. The service is started from the intent
 * the home view model sends, GPS fixes are fed in through the shadow LocationManager, and the
 * saved trip is read back through LocalRepository. Fixes are one second apart on the main looper
 * clock, and each recorded fix is awaited by watching speedSamples grow. The tests cover saving
 * through the notification's stop button, the speed warning's sound and vibration, pause and
 * reset, and stopping when location permission is missing. Before each test the database singleton
 * is cleared.
 */
package com.valledex.speedmeter.service

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.speedmeter.ServiceBinder
import app.speedometer.home.HomeViewModel
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrackSpeedServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use builds a repository over the database instance that is current after
     * the reset.
     */
    private val repository get() = LocalRepository(AppDatabase.getDatabase(app).modelDao())
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun freshDatabase() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Starts the service with the intent that the home screens' view model sends, as Android would. */
    private fun startService(): ServiceController<TrackSpeedService> {
        HomeViewModel(app).startSpeedService(app)
        // Robolectric records the start request instead of running the service. The recorded
        // intent is taken here, and the controller below creates and starts the service with it.
        val intent: Intent = shadowOf(app).nextStartedService
        // create runs onCreate, then startCommand delivers the intent with flags 0 and start id 1.
        return Robolectric.buildService(TrackSpeedService::class.java, intent).create().startCommand(0, 1)
    }

    private fun startRecording(): ServiceController<TrackSpeedService> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = startService()
        // The tests use lastUpdateId as the trip record's id, so recording waits until it is
        // positive.
        waitFor { controller.get().lastUpdateId > 0 }
        return controller
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 polls, each draining the main looper and then sleeping 10 ms: about three
        // seconds of real time before the wait fails.
        for (i in 0 until 300) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** One GPS fix given to the device, one second after the previous one. */
    private fun fix(latitude: Double, speed: Float) {
        // Advances the looper clock by one second first, so consecutive fixes are a second apart
        // and anything scheduled in that second runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = 106.0
            this.speed = speed
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    /** A fix that is recorded: it ends with the point queued for the next batch. */
    private fun drive(service: TrackSpeedService, latitude: Double, speed: Float) {
        // Takes the sample count before the fix, so the wait succeeds only once this fix has added
        // its own sample.
        val samples = service.speedSamples.size
        fix(latitude, speed)
        waitFor { service.speedSamples.size > samples }
    }

    /**
     * Expected distance between two latitudes on the 106.0 meridian, from
     * Location.distanceBetween. For example, 10.000 to 10.001 is roughly 110 m.
     */
    private fun metres(fromLatitude: Double, toLatitude: Double) =
        FloatArray(1).also { Location.distanceBetween(fromLatitude, 106.0, toLatitude, 106.0, it) }[0]

    @Test
    fun tripIsRecordedAndTheNotificationStopButtonSavesIt() {
        // Keeps the speed warning off, so the media player and vibrator stay out of this trip.
        AppPreferences.setSpeedWarning(false)
        val controller = startRecording()
        val service = controller.get()
        val id = service.lastUpdateId

        drive(service, 10.000, 5f)
        drive(service, 10.001, 10f)
        drive(service, 10.003, 15f)
        // At or under 0.3 m/s the car stands: speed 0, no distance, the average keeps to moving fixes.
        drive(service, 10.004, 0.2f)

        // The timer shows the trip on notification 111; a tap on it brings the app forward.
        waitFor { shadowOf(notificationManager).getNotification(111)?.contentView != null }
        val notification = shadowOf(notificationManager).getNotification(111)
        assertEquals("track_location_channel_id", notification.channelId)
        notification.contentIntent.send()
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launch.component!!.className)
        assertTrue(launch.hasExtra("extra_redirect_to_home"))
        // Inflates the notification's RemoteViews into a throwaway parent, so its views can be
        // read and clicked as the user would.
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertTrue(view.findViewById<TextView>(R.id.tv_distance).text.startsWith("Trip"))

        // Its stop button ends the trip and saves it.
        view.findViewById<View>(R.id.iv_button_pause).performClick()
        ShadowLooper.idleMainLooper()
        waitFor { runBlocking { repository.getTrackRecordById(id)!!.maxSpeed > 0f } }
        val record = runBlocking { repository.getTrackRecordById(id)!! }
        // The expected distance is the legs 10.000–10.001 plus 10.001–10.003, within 0.01 m. The
        // leg to 10.004 at 0.2 m/s adds nothing.
        assertEquals(metres(10.000, 10.001) + metres(10.001, 10.003), record.distance, 0.01f)
        assertEquals(15f, record.maxSpeed)
        // (5 + 10 + 15) / 3 = 10.
        assertEquals(10f, record.avgSpeed)
        assertTrue(record.duration > 0)
        // The record's id takes 150 ms to come back; the trip ends at its stop, later.
        assertTrue(record.endTime >= record.startTime + 150)
        assertEquals(10.0, record.startLat, 0.0)
        assertEquals(10.004, record.endLat, 1e-9)
        val points = runBlocking { repository.getTrackLocationList(id) }
        assertEquals(listOf(10.000, 10.001, 10.003, 10.004), points.map { it.lat })
        // The standing fix is stored with speed 0, not the reported 0.2.
        assertEquals(listOf(5f, 10f, 15f, 0f), points.map { it.speed })

        // The service stops itself; once Android has destroyed it, its notification is not put up again.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        Thread.sleep(1200)
        assertNull(shadowOf(notificationManager).getNotification(111))
    }

    @Test
    fun aFixAtTheWarningSpeedPlaysTheChosenSoundAndVibrates() {
        // Every media source reports empty media info, so the shadow MediaPlayer can prepare and
        // start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Sets a warning at 50 in km/h with sound 2, written straight into the preferences the
        // service reads.
        AppPreferences.preferences.edit().putBoolean("speed_warning", true).putInt("speed_warning_value", 50)
            .putString("speed_unit", "KM").putString("warning_sound", "SOUND_2").apply()
        val service = startRecording().get()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

        // 13.8 m/s × 3.6 = 49.68 km/h, under 50, so no player exists yet and the vibrator is idle.
        drive(service, 10.000, 13.8f) // 49.7 km/h
        assertNull(service.mediaPlayer)
        assertFalse(vibrator.isVibrating)

        // 14 m/s × 3.6 = 50.4 km/h, over 50. The warning plays warning_sound_2 and vibrates.
        drive(service, 10.001, 14f) // 50.4 km/h
        val player = shadowOf(service.mediaPlayer)
        assertEquals(R.raw.warning_sound_2, player.sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(vibrator.isVibrating)
        service.stopTracking()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun pauseIgnoresFixesAndResetStartsTheTripAgain() {
        AppPreferences.setSpeedWarning(false)
        val started = startRecording().get()
        // Reaches the service through the ServiceBinder returned by onBind; the calls below go to
        // that object.
        val service = (started.onBind(Intent(app, TrackSpeedService::class.java)) as ServiceBinder).service
        val id = service.lastUpdateId
        drive(service, 10.000, 5f)
        drive(service, 10.001, 10f)

        // The first call pauses. The 20 m/s fix that follows must neither be sampled nor raise
        // maxSpeed.
        service.setRecordingState()
        fix(10.002, 20f)
        // No sample is expected, so there is nothing to wait on; the test sleeps and drains the
        // looper instead.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(2, service.speedSamples.size)
        assertEquals(10f, service.maxSpeed)

        // The second call resumes, then resetTrackRecord clears the trip. The stored startTime
        // dropping to 0 shows the reset has reached the database.
        service.setRecordingState()
        service.resetTrackRecord()
        waitFor { runBlocking { repository.getTrackRecordById(id)!!.startTime == 0L } }
        assertEquals(0f, service.distance)
        val beforeFix = System.currentTimeMillis()
        drive(service, 10.003, 7f)
        drive(service, 10.005, 7f)

        service.stopTracking()
        waitFor { runBlocking { repository.getTrackRecordById(id)!!.maxSpeed > 0f } }
        val record = runBlocking { repository.getTrackRecordById(id)!! }
        // Both fixes after the reset were 7 m/s, so max and average are 7. The paused 20 m/s fix
        // and the earlier 5 and 10 no longer count.
        assertEquals(7f, record.maxSpeed)
        assertEquals(7f, record.avgSpeed)
        // Only the fixes after the reset count: the first of them seeds the trip.
        assertEquals(metres(10.003, 10.005), record.distance, 0.01f)
        // The trip starts afresh at the first fix after the reset.
        assertTrue(record.startTime >= beforeFix)
        assertEquals(10.003, record.startLat, 1e-9)
        // Points recorded before the reset are dropped from the stored list as well.
        assertEquals(listOf(10.003, 10.005), runBlocking { repository.getTrackLocationList(id) }.map { it.lat })
    }

    @Test
    fun withoutLocationPermissionTheServiceStops() {
        // No fine-location grant here, unlike startRecording.
        val service = startService().get()
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // With no permission, no location tracker is created.
        assertNull(service.locationTracker)
    }
}
