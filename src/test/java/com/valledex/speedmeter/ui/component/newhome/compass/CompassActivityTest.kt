/*
 * Drives CompassActivity through one Robolectric test: sensor events turn the dial, the calibrate,
 * share and status controls respond, trip stats from SpeedStateHolder show and reset to zero, and
 * the toggle button starts and stops a TrackSpeedService trip. SpeedStateHolder is static and
 * shared, so speedData is cleared before the activity is built and again at the end. Robolectric
 * only records a started service, so the test builds the service itself and registers its binder
 * for bindService.
 */
package com.valledex.speedmeter.ui.component.newhome.compass

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.speedmeter.SpeedStateHolder
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.service.TrackSpeedService
import com.valledex.speedmeter.acceptPosts
import com.valledex.speedmeter.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CompassActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads the shadow of the current application's SensorManager.
     */
    private val sensors get() = shadowOf(app.getSystemService(SensorManager::class.java))

    /**
     * Builds one event for the default sensor of the given type and sends it to every registered
     * listener; the sensor must first be added with addSensor, or getDefaultSensor finds none.
     */
    private fun sense(type: Int, vararg values: Float) {
        val sensor = app.getSystemService(SensorManager::class.java).getDefaultSensor(type)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())
    }

    @Test
    fun dialTurnsWithTheSensorsAndCalibrateShareResetStatusAndTripControlsWork() {
        // FileProvider keeps its roots statically; each Robolectric test has a new data dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Adds the two sensor types the test feeds, before the activity is built, so it can
        // register for them.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        // No trip yet (a reset posts the same null): the stats show zero.
        SpeedStateHolder.speedData.value = null
        val controller = Robolectric.buildActivity(CompassActivity::class.java).setup()
        val activity = controller.get()
        val binding = activity.binding
        // Saves the text shown with no trip, so later checks compare against the activity's own
        // zero format rather than a fixed string.
        val zero = binding.distanceText.text.toString()

        // Lying flat with magnetic north to the device's right: the dial turns.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        sense(Sensor.TYPE_MAGNETIC_FIELD, 20f, 0f, -40f)
        // Only checks that the rotation has left 0, not any particular angle.
        assertNotEquals(0f, binding.compassView.rotation)

        binding.calibrateButton.performClick()
        val calibration = ShadowDialog.getLatestDialog()
        assertTrue(calibration.isShowing)
        // The title is read from AppCompat's alertTitle view, so the calibration dialog is
        // expected to be an AppCompat alert dialog.
        assertEquals(activity.getString(R.string.compass_calibration_title),
            calibration.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        calibration.dismiss()

        binding.shareButton.performClick()
        // The share button starts a chooser, and the chooser's EXTRA_INTENT holds the actual send
        // intent; its stream URI uses the app's FileProvider authority, which is why the
        // FileProvider cache is cleared at the start.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        assertEquals("com.valledex.speedmeter.fileprovider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        binding.statusText.performClick()
        assertTrue(binding.statusText.isSelected)

        // A trip's stats show, and reset puts them and the dial back to zero.
        SpeedStateHolder.speedData.value = LiteRecord(1500f, 10f, 9f, 20f, 0f)
        assertNotEquals(zero, binding.distanceText.text.toString())
        // The dial is set to 40 degrees by hand, so the reset has something to return; the 600 ms
        // idle lets work that the reset posts run before displayedDegree is read.
        binding.compassView.degree = 40f
        binding.resetButton.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(zero, binding.distanceText.text.toString())
        assertEquals(0f, binding.compassView.displayedDegree, 0f)

        // A trip started here shows pause, reset and stop while it runs, and start once stopped.
        SpeedStateHolder.eventData.acceptPosts()
        // Location permissions are granted before the toggle is pressed, and earlier started
        // services are cleared so nextStartedService returns the one from this click.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app).clearStartedServices()
        binding.toggleButton.performClick()
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(TrackSpeedService::class.java.name, serviceIntent.component?.className)
        // The service is built from the captured intent and its binder registered for that
        // component, so the activity's bindService reaches this instance; create and startCommand
        // then run it.
        val service = Robolectric.buildService(TrackSpeedService::class.java, serviceIntent)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, TrackSpeedService::class.java), service.get().onBind(serviceIntent)
        )
        service.create().startCommand(0, 1)
        // Waits until the activity's bound service holds a trip record with an id above 0, then
        // idles 800 ms for the controls to update.
        until { activity.trackService?.trackRecord?.id ?: 0 > 0 }
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        fun shown(view: View) = view.visibility == View.VISIBLE
        assertTrue(shown(binding.tvPlayPause) && shown(binding.tvReset) && shown(binding.tvStop))
        assertFalse(shown(binding.tvStart))
        // A second press on the running trip stops it; the start control must then be the only one
        // shown.
        binding.toggleButton.performClick()
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertTrue(shown(binding.tvStart))
        assertFalse(shown(binding.tvPlayPause) || shown(binding.tvReset) || shown(binding.tvStop))
        // Tears the activity down and clears speedData, since SpeedStateHolder outlives this test.
        controller.pause().stop().destroy()
        SpeedStateHolder.speedData.value = null
    }
}
