/*
 * Robolectric tests of the place search screen, opened at a fixed user position. Typing into
 * searchInput fills resultsList, or shows emptyText when nothing matches. Waiting is done with
 * until. The first test seeds 15 history entries and makes sure the webcam list holds 5 entries.
 * It then clicks the first result and checks three things: the returned LatLng, that one webcam
 * row appears among the results, and that history still holds 15 entries with the new place first.
 */
package com.valledex.speedmeter.ui.component.searchlocation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import app.places.PlacesAdapter
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.until
import kotlinx.coroutines.runBlocking
import places.PlaceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Place search through the replacement Nominatim server (stubs/servers, data/places.json). */
@RunWith(RobolectricTestRunner::class)
class SearchLocationActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The search screen as the map opens it, at the user's position. */
    private fun open(): SearchLocationActivity = Robolectric.buildActivity(
        SearchLocationActivity::class.java,
        Intent(app, SearchLocationActivity::class.java).putExtra("extra_latlng", LatLng(21.0288, 105.8525))
    ).setup().get()

    @Test
    fun aPlaceFoundByItsNameIsHandedBackWithItsPositionAndKeptAmongTheNewest15() {
        // AppDatabase keeps one instance per process; this test gets its own database file.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // getDatabase builds a new instance because INSTANCE was cleared just above.
        val dao = AppDatabase.getDatabase(app).modelDao()
        // Fifteen entries named "Earlier 1" to "Earlier 15", at latitudes 21.001 to 21.015, with
        // the last argument rising from 1 to 15. The test later expects "Earlier 1" to be the
        // entry dropped.
        runBlocking { for (i in 1..15) dao.insertSearchedPlace(SearchedPlaces(0, "Earlier $i", "", 21.0 + i / 1000.0, 105.8, PlaceType.fromOsmValue(null), i.toLong())) }
        // Waits until five webcams are loaded, so webcam rows can join the search results.
        until { LiveCameraRepository.webcamsLiveData.value?.size == 5 }
        val activity = open()
        val binding = activity.binding
        // Setting the text is enough to start the search; no button is pressed.
        binding.searchInput.setText("Nha hat Lon Ha Noi")
        // Waits for a visible list with at least one row. The adapter is assumed to be non-null.
        until { binding.resultsList.visibility == View.VISIBLE && binding.resultsList.adapter!!.itemCount > 0 }
        // "Ha" and "Noi" both match the Opera House cam's title: it is listed once, after the place.
        val rows = (binding.resultsList.adapter as PlacesAdapter).placeList
        assertEquals(1, rows.count { it is LiveWebcam && it.title == "Hanoi Opera House square live" })
        // The list creates no child rows until it is measured and laid out. measure(0, 0) passes
        // UNSPECIFIED specs.
        binding.resultsList.measure(0, 0)
        binding.resultsList.layout(0, 0, 1080, 1920)
        // Row 0 is the found place.
        binding.resultsList.getChildAt(0).performClick()
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Uses the class-typed getParcelableExtra, which needs API 33 or later.
        val latLng = shadowOf(activity).resultIntent.getParcelableExtra("extra_latlng", LatLng::class.java)!!
        assertEquals(21.0243, latLng.latitude, 1e-6)
        assertEquals(105.8576, latLng.longitude, 1e-6)
        val history = runBlocking { dao.getSearchedPlaces() }
        // Still 15 after a 16th insert, so one earlier entry was dropped; the check below shows it
        // is "Earlier 1".
        assertEquals(15, history.size)
        // The first history entry is the place just picked, 21.0243.
        assertEquals(21.0243, history.first().lat, 1e-6)
        assertTrue(history.none { it.name == "Earlier 1" })
    }

    @Test
    fun aQueryThatMatchesNothingSaysSo() {
        // Does not clear the database; only the screen's search result is checked.
        val activity = open()
        val binding = activity.binding
        binding.searchInput.setText("Zyxwv")
        until { binding.emptyText.visibility == View.VISIBLE }
        // The empty message shows, and the list has no rows.
        assertEquals(0, binding.resultsList.adapter!!.itemCount)
    }
}
