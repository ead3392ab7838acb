/*
 * Tests HistoryActivity against the app's AppDatabase: trips stored through LocalRepository must
 * be listed newest first. A trip saved without place names must get them through the HanoiGeocoder
 * shadow. Two deletion paths must update both the list and the database: the detail screen's
 * result, and long-press selection followed by the delete dialog. Before each test the cached
 * database instance is dropped, and afterwards the static trip state is put back.
 */
package com.valledex.speedmeter.ui.component.newhome.history

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.history.ui.TrackAdapter
import app.speedmeter.SpeedStateHolder
import app.state.UiStateContent
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.newhome.map.HanoiGeocoder
import com.valledex.speedmeter.until
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HanoiGeocoder::class])
class HistoryActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use builds a repository over the current database instance, which
     * freshDatabase replaces.
     */
    private val repository get() = LocalRepository(AppDatabase.getDatabase(app).modelDao())

    @Before
    fun freshDatabase() {
        // Clears the cached singleton through reflection, so getDatabase opens a database in this
        // test's data directory instead of reusing an earlier test's.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Stores a one-minute trip, ending 60,000 ms after startTime, and returns its id by reading
     * the last inserted id; an empty places string leaves both place names empty.
     */
    private fun save(startTime: Long, places: String = "A"): Int = runBlocking {
        repository.insertTrackRecord(TrackRecord(0, "", startTime, startTime + 60_000, 10.0, 106.0, 10.01, 106.0, 60_000L, 1100f, 18f, 25f, places, places))
        repository.getLastTrackRecordId()
    }

    /**
     * Ids of the trips the adapter holds, in display order; with no adapter yet this gives an
     * empty list, so until can poll it from the start.
     */
    private fun rows(activity: HistoryActivity) =
        (activity.binding.rvHistory.adapter as TrackAdapter?)?.items.orEmpty().filterIsInstance<TrackRecord>().map { it.id }

    /**
     * Measures and lays out the list at 1080 x 2000 before each lookup, since without a layout
     * pass there is no view holder for findViewHolderForAdapterPosition to return.
     */
    private fun row(activity: HistoryActivity, position: Int): View {
        activity.binding.rvHistory.measure(0, 0)
        activity.binding.rvHistory.layout(0, 0, 1080, 2000)
        return activity.binding.rvHistory.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private lateinit var history: ActivityController<HistoryActivity>
    /**
     * Read when the test instance is created, before the test posts to eventData, so closeHistory
     * can restore it.
     */
    private val tripState = SpeedStateHolder.eventData.value

    /** The trip state is static: the next tests find it as this one did. */
    @After
    fun closeHistory() {
        history.pause().stop().destroy()
        tripState?.let { SpeedStateHolder.eventData.value = it }
    }

    @Test
    fun listsTripsNewestFirstDeletesSelectedOnesAndDropsOneDeletedOnItsDetailScreen() {
        // Start times of 1,000,000, 2,000,000 and 3,000,000 ms give the expected order newest,
        // middle, oldest.
        val oldest = save(1_000_000L)
        val middle = save(2_000_000L)
        // The trip just stopped has no place names yet; the device's geocoder gives them.
        val newest = save(3_000_000L, "")
        // The newest trip's id is posted as the current trip event before the screen is built.
        SpeedStateHolder.eventData.value = UiStateContent(newest)
        history = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val activity = history.get()
        until { rows(activity).size == 3 }
        assertEquals(listOf(newest, middle, oldest), rows(activity))
        // Waits first for the geocoded names to reach the database, then for row 0 to show the
        // stored start name, so the row is compared with what was saved rather than with a fixed
        // address.
        until { runBlocking { repository.getTrackRecordById(newest)!! }.startPlaceName.isNotEmpty() }
        val stored = runBlocking { repository.getTrackRecordById(newest)!! }
        until { row(activity, 0).findViewById<TextView>(R.id.tv_start_place).text.toString() == stored.startPlaceName }
        assertEquals(stored.endPlaceName, row(activity, 0).findViewById<TextView>(R.id.tv_end_place).text.toString())

        // A row opens its trip; the detail screen deletes it and hands its id back.
        row(activity, 0).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(TrackRecordActivity::class.java.name, detail.component?.className)
        // The record is removed from the database here, and the detail screen's RESULT_OK with
        // extra_track_id is delivered straight to the activity; the list must then drop that id.
        runBlocking { repository.deleteTracksById(intArrayOf(newest)) }
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, Intent().putExtra("extra_track_id", newest))
        until { rows(activity) == listOf(middle, oldest) }

        // A long press selects a row; delete asks, then removes it.
        row(activity, 0).performLongClick()
        activity.binding.deleteButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        until { rows(activity) == listOf(oldest) }
        // Checks the database as well as the list, so only the oldest trip is left stored.
        assertEquals(listOf(oldest), runBlocking { repository.getTrackRecords() }.map { it.id })
    }
}
