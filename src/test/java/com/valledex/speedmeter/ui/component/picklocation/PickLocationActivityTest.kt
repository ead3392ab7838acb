/*
 * Robolectric test of the location picker, run once with a tap and once with back. It opens the
 * picker at a fixed position and gives it a geocoder with one known address. It then lays out the
 * map, taps one pixel, and waits until the address appears. Confirming must return that pixel's
 * coordinates with RESULT_OK. A second, untouched picker closed from its marker icon must return
 * RESULT_CANCELED with no data.
 */
package com.valledex.speedmeter.ui.component.picklocation

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Point
import android.location.Address
import android.location.Geocoder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PickLocationActivityTest {
    /**
     * Application context, used to build the intents and to reach its shadow for granting
     * permissions.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The report screen's pick button opens the picker at the report's position (BelneRiaAction 0). */
    private fun open(): PickLocationActivity = Robolectric.buildActivity(
        PickLocationActivity::class.java,
        Intent(app, PickLocationActivity::class.java).putExtra("lat", 21.0288).putExtra("lon", 105.8525)
    ).setup().get()

    /**
     * Sends a press and release at the same point, 50 ms apart, with no movement in between, so
     * the view gets a short tap rather than a drag.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aTapMarksThePlaceAndLooksItUpConfirmReturnsItAndBackReturnsNothing() {
        // Granted before the activity is built, so anything it checks during setup already sees
        // the permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        // The device's geocoder knows the tapped point's address.
        activity.viewModel.geocoder = Geocoder(app).also {
            // The shadow geocoder answers every reverse lookup with this one address. It is
            // installed after setup but before the tap that triggers the lookup.
            shadowOf(it).setFromLocation(listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "1 Trang Tien, Hanoi") }))
        }
        val mapView = activity.binding.mapView
        // Under Robolectric the map view has no size until it is measured and laid out, and the
        // projection of pixel (700, 500) needs that size.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        mapView.layout(0, 0, 1080, 1920)
        // Runs three seconds of queued main-thread work so the map finishes setting up before its
        // projection is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Read from the same projection before the tap, so it is the position the marker is
        // expected to take.
        val point = activity.googleMap.projection.fromScreenLocation(Point(700, 500))
        tap(mapView, 700f, 500f)
        // Polls up to 150 rounds, each a 20 ms real sleep plus 50 ms of looper time. That allows
        // about 3 s of wall clock for a lookup finishing off the main thread.
        for (i in 0 until 150) {
            if (activity.binding.addressText.text.toString() == "1 Trang Tien, Hanoi") break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertEquals("1 Trang Tien, Hanoi", activity.binding.addressText.text.toString())
        assertEquals(point.latitude, activity.marker!!.position.latitude, 1e-9)
        assertEquals(point.longitude, activity.marker!!.position.longitude, 1e-9)
        // Confirm hands the tapped point back.
        activity.binding.addressText.performClick()
        // Lets the click's queued work, including finish, run before the result is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getDoubleExtra falls back to 0.0 if the extra is missing.
        assertEquals(point.latitude, shadowOf(activity).resultIntent.getDoubleExtra("lat", 0.0), 1e-9)
        assertEquals(point.longitude, shadowOf(activity).resultIntent.getDoubleExtra("lon", 0.0), 1e-9)
        // Back hands nothing back.
        val second = open()
        second.binding.markerIcon.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).resultCode)
        assertNull(shadowOf(second).resultIntent)
    }
}
