/*
 * Drives the satellite screen as a returning user reaches it from the home screen, then plays the
 * web page's side of the talk. open() prepares the device and preferences, starts the home screen,
 * taps its satellite tab and builds SatelliteActivity from the intent that tab started. The test
 * reads each JavaScript string the activity evaluates and answers through the callback of the
 * latest evaluation. It also calls the bridge registered under "Android" as the page would. Every
 * check reads lastEvaluatedJavascript, so each assertion must come straight after the click or
 * answer that produced it.
 */
package com.valledex.speedmeter.ui.component.newhome.satellite

import android.Manifest
import android.app.Application
import android.location.Address
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.locationsearch.WebBridge
import app.places.PlacesAdapter
import com.valledex.speedmeter.PlayServicesDevice
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.until
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The satellite tab on a phone with Play services. Robolectric's WebView runs no JavaScript: the
 * test answers the page's functions and calls WebBridge as the page (assets/satellite/index.html) would.
 */
@RunWith(RobolectricTestRunner::class)
class SatelliteActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs only the main-looper tasks due within the next 100 ms, so work posted by a click or an
     * answer has run before the next assertion.
     */
    private fun idle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    /** A returning user taps the satellite tab on the home screen. */
    private fun open(): SatelliteActivity {
        // Called before any activity is built, so the home screen starts on a device prepared by
        // PlayServicesDevice.
        PlayServicesDevice.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Same returning-user state as SpeedometerActivityTest's openHome; there, an open count of
        // 0 starts the first-run tour instead.
        listOf("set_language", "set_intro", "set_permission").forEach { AppPreferences.putData(true, it) }
        AppPreferences.putData(1, "open_app_count")
        val home = Robolectric.buildActivity(SpeedometerActivity::class.java).setup()
        // One second of main-looper time lets the home screen finish its startup posts before its
        // tab is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        home.get().binding.ipAddress!!.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Drains the queue of started activities until the satellite one, skipping anything home
        // started first, such as the purchase offer. first() throws if no intent matches, which
        // fails the test.
        val tab = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == SatelliteActivity::class.java.name }
        // Home is taken through pause, stop and destroy so it no longer runs while the satellite
        // screen is under test.
        home.pause().stop().destroy()
        // Built from the captured intent, so the satellite screen gets whatever extras home put on
        // it.
        return Robolectric.buildActivity(SatelliteActivity::class.java, tab).setup().get()
    }

    @Test
    fun theGlobeSpinsZoomsShowsLiveCamsAndFindsPlacesAndCams() {
        val activity = open()
        val b = activity.binding
        val page = shadowOf(b.webView)
        assertEquals(SatelliteActivity.PAGE_URL, page.lastLoadedUrl)
        // The cast fails if the object added under the JavaScript name "Android" is not a
        // WebBridge.
        val bridge = page.getJavascriptInterface("Android") as WebBridge
        // Delivers value as the result of the most recent evaluateJavascript call, then idles.
        // Values are the JSON literals a WebView would return, such as "false", "1000" or "null".
        fun answer(value: String) = page.lastEvaluatedJavascriptCallback.onReceiveValue(value).also { idle() }
        // The page is up: the globe starts spinning; the spin button stops it.
        bridge.onMap3DInitialized()
        idle()
        assertEquals("isEarthSpinning();", page.lastEvaluatedJavascript)
        // Answering isEarthSpinning with "false" makes the activity start the spin at 5.
        answer("false")
        assertEquals("startEarthSpin(5);", page.lastEvaluatedJavascript)
        b.spinControl.performClick()
        assertEquals("stopEarthSpin();", page.lastEvaluatedJavascript)
        assertFalse(activity.earthSpinning)
        // Zoom in and out from the page's range.
        b.btnZoomIn.performClick()
        // From a range of 1000, zoom in asks for 800.0 and zoom out for 1200.0: a step of 200
        // either way in this case.
        answer("1000")
        assertEquals("setMapRange(800.0);", page.lastEvaluatedJavascript)
        b.btnZoomOut.performClick()
        answer("1000")
        assertEquals("setMapRange(1200.0);", page.lastEvaluatedJavascript)
        // Live cams: the page takes the catalogue's cams and says when the markers are on.
        until { LiveCameraRepository.webcamsLiveData.value?.size == 5 }
        b.tvShowLive.performClick()
        assertEquals("addLiveMarkers();", page.lastEvaluatedJavascript)
        assertEquals(5, JSONArray(bridge.getLiveCams()).length())
        bridge.liveMarkersAdded()
        // Answers the evaluation the activity made after liveMarkersAdded; the hide button and the
        // hidden loading group are checked only once that answer is in.
        answer("null")
        assertTrue(b.tvHideLive.isVisible && !b.groupLoadingMap.isVisible)
        b.tvHideLive.performClick()
        assertEquals("removeLiveMarkers();", page.lastEvaluatedJavascript)
        // Premium.
        b.btnPremium.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // Search: Photon's places, the device geocoder's addresses and the cams whose titles match
        // ("Lon" in "Long Biên"; "Ha" and "Noi" both in the Opera House cam's, listed once).
        shadowOf(activity.viewModel.geocoder).setFromLocation(listOf(Address(Locale.getDefault()).apply {
            setAddressLine(0, "1 Trang Tien, Nha hat Lon"); latitude = 21.0245; longitude = 105.8570
        }))
        b.edtSearch.setText("Nha hat Lon Ha Noi")
        b.edtSearch.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Waits until the list is shown and holds at least one row.
        until { b.rvPlaces.isVisible && (b.rvPlaces.adapter?.itemCount ?: 0) > 0 }
        val rows = (b.rvPlaces.adapter as PlacesAdapter).placeList
        // A count of exactly 1 shows that a cam matched by two query words is listed once.
        assertEquals(1, rows.count { it is LiveWebcam && it.title == "Hanoi Opera House square live" })
        assertTrue(rows.any { it is SearchedPlaces && it.name == "1 Trang Tien, Nha hat Lon" })
        // Measure and layout give the RecyclerView a size, so rows are bound and
        // findViewHolderForAdapterPosition can find them; the 5000 px height leaves room for every
        // row.
        b.rvPlaces.measure(0, 0)
        b.rvPlaces.layout(0, 0, 1080, 5000)
        fun tap(index: Int) = b.rvPlaces.findViewHolderForAdapterPosition(index)!!.itemView.performClick().also { idle() }
        // Latitude 21.0243 is a web result, not the geocoder's 21.0245. Tapping it makes the page
        // fly to its coordinates.
        tap(rows.indexOfFirst { it is SearchedPlaces && it.lat == 21.0243 })
        assertTrue(page.lastEvaluatedJavascript.startsWith("flyTo(21.0243, 105.8576"))
        // Tapping a cam row opens a dialog titled with that cam's title.
        tap(rows.indexOfFirst { it is LiveWebcam && it.title == "Long Biên Bridge live" })
        assertEquals("Long Biên Bridge live", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_purchase_gradient_title).text.toString())
        // A second query searches Photon again.
        b.edtSearch.setText("Cho Dong Xuan")
        b.edtSearch.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Only a fresh web search can produce this place, so the second query must not be served
        // from the first result list.
        until { (b.rvPlaces.adapter as PlacesAdapter).placeList.any { it is SearchedPlaces && it.name == "Chợ Đồng Xuân" } }
    }
}
