/*
 * Opens TrackRecordActivity on a trip written straight into the database. It checks the displayed
 * figures, renaming through the menu's dialog, saving the trip image to MediaStore and sharing it
 * through the FileProvider. Before each test three pieces of static state are reset: the database
 * singleton, the PopupHolder window and FileProvider's root cache. Otherwise they would carry over
 * from one test's application into the next. Menu options are reached by clicking the menu button,
 * then the option's view inside the popup that PopupHolder holds.
 */
package com.valledex.speedmeter.ui.component.history

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads.AppPreferences
import app.popup.PopupHolder
import app.util.AppUtils
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import units.SpeedUnit
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TrackRecordActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repository get() = LocalRepository(AppDatabase.getDatabase(app).modelDao())

    @Before
    fun freshDatabase() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Cleared so that option() can only find the popup opened by this test's click.
        PopupHolder.popupWindow = null
        // FileProvider keeps its roots statically; each Robolectric test has a new data dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A saved trip, opened the way the end of a session opens it. */
    private fun openSavedTrip(): TrackRecordActivity {
        // Distances are shown in km.
        AppPreferences.putData("KM", "speed_unit")
        val id = runBlocking {
            // A 65 s, 1112 m trip from latitude 10.0 to 10.01, starting at 1 700 000 000 000 ms.
            // Its two points carry speeds 10 and 25.
            repository.insertTrackRecord(TrackRecord(0, "", 1_700_000_000_000L, 1_700_000_065_000L, 10.0, 106.0, 10.01, 106.0, 65_000L, 1112f, 17.1f, 25f, "Start St", "End Rd"))
            repository.getLastTrackRecordId().also { id ->
                repository.insertLocationDataList(listOf(LocationData(0, id, 10.0, 106.0, 0f, 10f), LocationData(0, id, 10.01, 106.0, 1112f, 25f)))
            }
        }
        val intent = Intent(app, TrackRecordActivity::class.java).putExtra("extra_track_id", id)
        val activity = Robolectric.buildActivity(TrackRecordActivity::class.java, intent).setup().get()
        // The end address is filled in after setup returns, so the screen is awaited until it is
        // non-empty before anything is read.
        until { activity.binding.tvEndAddress.text.isNotEmpty() }
        return activity
    }

    private fun option(activity: TrackRecordActivity, id: Int) {
        activity.binding.menuButton.performClick()
        // The !! fails the test if the menu click did not open a popup.
        PopupHolder.popupWindow!!.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun showsTheTripsFiguresAndRenamesIt() {
        val activity = openSavedTrip()
        val binding = activity.binding
        // Expected texts come from the same AppUtils formatters, so these checks cover which value
        // lands in which view, not the format itself.
        assertEquals(AppUtils.formatDistance(SpeedUnit.KM, 1112f, false), binding.tvDistance.text.toString())
        assertEquals(AppUtils.formatHoursMinutesSeconds(65_000L), binding.tvDuration.text.toString())
        assertEquals(AppUtils.formatClockTime(1_700_000_065_000L), binding.tvEndTime.text.toString())
        assertEquals("Start St", binding.tvStartAddress.text.toString())
        assertEquals(AppUtils.formatDateTime(1_700_000_000_000L, activity), binding.titleText.text.toString())

        option(activity, R.id.tv_rename)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.edt_input).text = "Coast road"
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // The new name is saved asynchronously. The test waits until the single stored trip
        // carries it, then the title must show it too.
        until { runBlocking { repository.getTrackRecords() }.single().name == "Coast road" }
        assertEquals("Coast road", binding.titleText.text.toString())
    }

    @Test
    fun saveImageWritesThePngAndShareOffersItThroughTheFileProvider() {
        val activity = openSavedTrip()
        option(activity, 2131362967)
        // The saved dialog is the last shown dialog that has a txt_continue view, so other dialogs
        // on screen are skipped.
        val saved = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.txt_continue) != null } }
        until { saved() != null }
        // The last MediaStore insert must be a PNG image.
        val insert = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        saved()!!.findViewById<View>(R.id.txt_continue).performClick()
        val view = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/*", view.type)

        option(activity, 2131362882)
        var chooser: Intent? = null
        // Polls until an activity start is recorded and keeps it. The share intent sits in its
        // EXTRA_INTENT.
        until { shadowOf(app).nextStartedActivity.also { chooser = it } != null }
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("com.valledex.speedmeter.fileprovider", uri.authority)
        // The URI's last segment names a non-empty file under cache/images, the file the share
        // hands out.
        assertTrue(File(File(app.cacheDir, "images"), uri.lastPathSegment!!).length() > 0)
    }
}
