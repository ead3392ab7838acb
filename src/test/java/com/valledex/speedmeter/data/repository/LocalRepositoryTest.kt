/*
 * Exercises LocalRepository against the Room database that AppDatabase.getDatabase builds from the
 * application context. The tests cover trips and their points, the capped search histories, the
 * alert upsert driven by the map view model, replacing the webcam list, and migrating a
 * hand-written version-one file. Before each test the static INSTANCE field is set to null, so the
 * next getDatabase call builds a new database. Every test then makes its repository from that
 * database's DAO. Repository calls run under runBlocking, and the alert test pumps the main looper
 * between reads.
 */
package com.valledex.speedmeter.data.repository

import android.app.Application
import app.map.CallbackRunnable
import app.map.MapViewModel
import com.google.firebase.firestore.GeoPoint
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import kotlinx.coroutines.runBlocking
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import units.SpeedUnit
import places.PlaceType

@RunWith(RobolectricTestRunner::class)
class LocalRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun freshDatabase() {
        // AppDatabase keeps one instance per process; each test gets its own database file.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Builds a new repository over whatever database getDatabase returns at call time, so it must
     * be called after freshDatabase has cleared the singleton.
     */
    private fun repository() = LocalRepository(AppDatabase.getDatabase(app).modelDao())

    @Test
    fun tripIsSavedListedUpdatedAndDeletedWithItsPoints() = runBlocking {
        val repository = repository()
        repository.insertTrackRecord(TrackRecord(name = "Morning", startTime = 1000L, distance = 0f))
        // The points below are tied to the id of the last inserted record, which is the trip just
        // saved. Their argument order follows the LocationData table layout: id, track_id, lat,
        // lon, distance, speed.
        val id = repository.getLastTrackRecordId()
        repository.insertLocationDataList(
            listOf(LocationData(0, id, 10.0, 20.0, 0f, 5f), LocationData(0, id, 10.001, 20.0, 111f, 6f))
        )
        assertEquals(listOf("Morning"), repository.getTrackRecords().map { it.name })
        assertEquals(2, repository.getTrackLocationList(id).size)

        repository.updateTrack(repository.getTrackRecordById(id)!!.copy(name = "Commute", distance = 111f))
        assertEquals("Commute", repository.getTrackRecordById(id)!!.name)
        assertEquals(111f, repository.getTrackRecordById(id)!!.distance)

        // The record and its points are removed by two separate calls. Afterwards the id must
        // yield no record and an empty point list.
        repository.deleteTrackRecord(repository.getTrackRecordById(id)!!)
        repository.deleteTrackLocations(id)
        assertNull(repository.getTrackRecordById(id))
        assertEquals(0, repository.getTrackLocationList(id).size)
    }

    @Test
    fun searchHistoryKeepsTheNewestFifteen() = runBlocking {
        val repository = repository()
        // Inserts 17 entries of each kind with rising coordinates and timestamps of i × 1000 ms.
        // That is two more than the fifteen that are kept, so entries 1 and 2 must be gone.
        for (i in 1..17) {
            repository.insertSearchedPlace(SearchedPlaces(0, "P$i", "Place $i", i.toDouble(), 0.0, PlaceType.OTHER, i * 1000L))
            repository.insertSearchedLive(SearchedLive(0, "L$i", "", i.toDouble(), 0.0, "v$i", i * 1000L))
        }
        // Same coordinates as an existing place: not stored twice.
        repository.insertSearchedPlace(SearchedPlaces(0, "again", "again", 17.0, 0.0, PlaceType.OTHER, 99_000L))

        val places = repository.getSearchedPlaces()
        // The list is newest first: P17 down to P3 is fifteen names. The "again" insert at 99 000
        // ms would have come first if it had been stored, and P17 keeps its own name.
        assertEquals((17 downTo 3).map { "P$it" }, places.map { it.name })
        assertEquals((17 downTo 3).map { "L$it" }, repository.getSearchedLives().map { it.title })
    }

    @Test
    fun alertSyncKeepsTheLocalLikeMarks() {
        val repository = repository()
        // The local row starts with like = 1 and the liked flag set. The server copy built by
        // alert() does not set liked.
        runBlocking { repository.insertBelneRia(alert(like = 1).apply { liked = true }) }
        // The activity is only built, never taken through onCreate. It is handed to
        // CallbackRunnable.
        val activity = Robolectric.buildActivity(MapActivity::class.java).get()

        // The map screen's sync: the alerts fetched from the server are upserted into the table.
        MapViewModel(app).fetchRoute("Vietnam", arrayListOf(alert(like = 5)), CallbackRunnable(activity, 27))
        var stored: BelneRia? = null
        // Up to 100 rounds, each pumping the main looper so the view model's work can finish and
        // then sleeping 20 ms. The loop stops once the stored count matches the server's 5.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            stored = runBlocking { repository.getBelneRiaById("a1") }
            if (stored?.like == 5) break
            Thread.sleep(20)
        }
        assertEquals(5, stored!!.like)
        // The server's count replaced the local one, yet the local liked mark survived the upsert.
        assertTrue(stored.liked)
    }

    @Test
    fun webcamListIsReplaced() = runBlocking {
        val repository = repository()
        repository.insertAllLiveCams(listOf(webcam("Old A"), webcam("Old B")))
        // Delete-all followed by insert is the replace sequence, so only "New" may remain.
        repository.deleteAllLiveCam()
        repository.insertAllLiveCams(listOf(webcam("New")))
        assertEquals(listOf("New"), repository.getAllLiveCams().map { it.title })
    }

    @Test
    fun versionOneDatabaseMigratesAndKeepsItsRows() = runBlocking {
        // Writes a raw SQLite file named MyDb in the app's database directory before any
        // repository exists. The first getDatabase call has to open and migrate it, as the reads
        // below show.
        val file = app.getDatabasePath("MyDb")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE `TrackRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, " +
                    "`start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_lat` REAL NOT NULL, " +
                    "`start_lon` REAL NOT NULL, `end_lat` REAL NOT NULL, `end_lon` REAL NOT NULL, `duration` INTEGER NOT NULL, " +
                    "`distance` REAL NOT NULL, `avg_speed` REAL NOT NULL, `max_speed` REAL NOT NULL, " +
                    "`start_place_name` TEXT NOT NULL, `end_place_name` TEXT NOT NULL)"
            )
            db.execSQL(
                "CREATE TABLE `LocationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, " +
                    "`lat` REAL NOT NULL, `lon` REAL NOT NULL, `distance` REAL NOT NULL, `speed` REAL NOT NULL)"
            )
            // Values go in column order. The trip gets distance 42.5, start_time 1, end_time 2,
            // duration 1, avg_speed 3 and max_speed 4. The point gets lon 20.0.
            db.execSQL("INSERT INTO TrackRecord VALUES (1, 'Old trip', 1, 2, 0, 0, 0, 0, 1, 42.5, 3, 4, 'A', 'B')")
            db.execSQL("INSERT INTO LocationData VALUES (1, 1, 10.0, 20.0, 42.5, 3)")
            // Sets the SQLite user_version to 1, so Room sees schema version one and must run its
            // migrations.
            db.version = 1
        }

        val repository = repository()
        assertEquals(42.5f, repository.getTrackRecordById(1)!!.distance)
        assertEquals(listOf(20.0), repository.getTrackLocationList(1).map { it.lon })
        // The tables added by the migrations are usable.
        repository.insertSearchedPlace(SearchedPlaces(0, "P", "Place", 1.0, 2.0, PlaceType.OTHER))
        repository.insertAllLiveCams(listOf(webcam("Cam")))
        assertEquals(1, repository.getSearchedPlaces().size)
        assertEquals(1, repository.getAllLiveCams().size)
    }

    /**
     * Every call builds an alert with the same id "a1", so the local and server copies address the
     * same row and differ only in like.
     */
    private fun alert(like: Int) = BelneRia(
        "a1", "device", GeoPoint(10.0, 106.0), "Street", "Vietnam", "Hanoi", AlertType.Police, 50,
        SpeedUnit.KM, null, like, 0, 1000L, 1000L
    )

    /**
     * Only the title varies between webcams; the coordinates are fixed at 1.0 and 2.0.
     */
    private fun webcam(title: String) = LiveWebcam(0, title, "", "", "VN", 1.0, 2.0, "", "")
}
