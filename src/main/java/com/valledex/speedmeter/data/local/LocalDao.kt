/*
 * Declares the database reads and writes the app uses: track records with their location points,
 * cached live webcams, traffic alerts in BelneRia, and two recent-search lists. Almost all calls
 * are suspend functions and must run in a coroutine; getTrackLocations returns LiveData instead.
 * Recent searches follow an insert-then-trim pattern, where the delete queries keep only the
 * newest rows by timestamp.
 */
package com.valledex.speedmeter.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.model.BelneRia

@Dao
interface LocalDao {

    /**
     * REPLACE: a record whose id already exists deletes the old row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackRecord(record: TrackRecord)

    /**
     * Changes only start_time; when no row has this id, nothing changes.
     */
    @Query("UPDATE TrackRecord SET start_time = :startTime WHERE id = :id")
    suspend fun updateRecordStartTime(id: Int, startTime: Long)

    @Update
    suspend fun updateTrack(record: TrackRecord)

    /**
     * Null when no record has this id.
     */
    @Query("SELECT * FROM TrackRecord WHERE id = :id")
    suspend fun getTrackRecordById(id: Int): TrackRecord?

    @Query("SELECT * FROM TrackRecord ORDER BY id DESC LIMIT 1")
    suspend fun getLastTrack(): TrackRecord?

    @Query("SELECT id FROM TrackRecord ORDER BY id DESC LIMIT 1")
    suspend fun getLastTrackRecordId(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocationData(location: LocationData)

    /**
     * The whole list is written in one transaction, with REPLACE applied to each row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocationDataList(locations: List<LocationData>)

    /**
     * Removes only one track's points; the TrackRecord row stays and is removed through
     * deleteTrackRecord or deleteTracksById.
     */
    @Query("DELETE FROM LocationData WHERE track_id = :trackId")
    suspend fun deleteTrackLocations(trackId: Int)

    /**
     * The LiveData emits the current points and re-runs the query after writes to LocationData;
     * getTrackLocationList below is the one-shot form.
     */
    @Query("SELECT * FROM LocationData WHERE track_id = :trackId")
    fun getTrackLocations(trackId: Int): LiveData<List<LocationData>>

    @Query("SELECT * FROM LocationData WHERE track_id = :trackId")
    suspend fun getTrackLocationList(trackId: Int): List<LocationData>

    /**
     * Sorted by start_time, while getLastTrack sorts by id, so after updateRecordStartTime the two
     * can disagree about which track is newest.
     */
    @Query("SELECT * FROM TrackRecord ORDER BY start_time DESC")
    suspend fun getTrackRecords(): List<TrackRecord>

    /**
     * Empties LiveWebcam entirely; insertAllLiveCams is the matching bulk write.
     */
    @Query("DELETE FROM LiveWebcam")
    suspend fun deleteAllLiveCam()

    /**
     * Each id in the array is bound into the IN list, and an empty array deletes nothing. The
     * tracks' LocationData rows are not removed by this query.
     */
    @Query("DELETE FROM TrackRecord WHERE id IN (:ids)")
    suspend fun deleteTracksById(ids: IntArray)

    @Delete
    suspend fun deleteTrackRecord(record: TrackRecord)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllLiveCams(locations: List<LiveWebcam>)

    @Query("SELECT * FROM LiveWebcam")
    suspend fun getAllLiveCams(): List<LiveWebcam>

    /**
     * IGNORE: an alert whose id is already stored is left as it is, so changes to an existing
     * alert go through updateBelneRia. insertTrafficAlerts applies the same rule to each element.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertBelneRia(belneRia: BelneRia)

    @Update
    suspend fun updateBelneRia(belneRia: BelneRia)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertTrafficAlerts(belneRia: List<BelneRia>)

    /**
     * Both filters must match: the alerts of this country whose active flag equals active.
     */
    @Query("SELECT * FROM BelneRia WHERE country = :country AND active = :active ORDER BY time_create DESC")
    suspend fun getActiveTrafficAlerts(country: String?, active: Boolean): List<BelneRia>

    /**
     * Returns every alert of this country.
     */
    @Query("SELECT * FROM BelneRia WHERE country = :country ORDER BY time_create DESC")
    suspend fun getTrafficAlerts(country: String?): List<BelneRia>

    /**
     * A null id binds NULL, and id = NULL matches no row, so the result is null; for the same
     * reason getTrafficAlerts with a null country returns an empty list.
     */
    @Query("SELECT * FROM BelneRia WHERE id = :id")
    suspend fun getBelneRiaById(id: String?): BelneRia?

    @Query("DELETE FROM BelneRia WHERE id = :id")
    suspend fun deleteBelneRiaById(id: String?)

    /**
     * Gives the newest point across all tracks by the timestamp column that MIGRATION_2_3 added;
     * rows kept from before that migration all share one timestamp.
     */
    @Query("SELECT * FROM LocationData ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLastInsertedLocation(): LocationData?

    @Query("DELETE FROM SearchedPlaces WHERE id NOT IN (SELECT id FROM SearchedPlaces ORDER BY timestamp DESC LIMIT :count)")
    suspend fun deleteOldSearchedPlaces(count: Int = 15)

    /**
     * Default ABORT strategy, so a duplicate primary key throws. deleteOldSearchedPlaces then
     * keeps the newest 15 by timestamp: with 17 rows, the 2 oldest are deleted.
     */
    @Insert
    suspend fun insertSearchedPlace(place: SearchedPlaces)

    @Query("SELECT * FROM SearchedPlaces ORDER BY timestamp DESC")
    suspend fun getSearchedPlaces(): List<SearchedPlaces>

    /**
     * The same trim for SearchedLive; passing count = 0 makes the subquery empty, so every row is
     * deleted.
     */
    @Query("DELETE FROM SearchedLive WHERE id NOT IN (SELECT id FROM SearchedLive ORDER BY timestamp DESC LIMIT :count)")
    suspend fun deleteOldSearchedLives(count: Int = 15)

    @Insert
    suspend fun insertSearchedLive(place: SearchedLive)

    @Query("SELECT * FROM SearchedLive ORDER BY timestamp DESC")
    suspend fun getSearchedLives(): List<SearchedLive>

    /**
     * EXISTS yields 0 or 1, read as false or true. Coordinates are compared by exact equality, so
     * a point that differs only in its last decimal place counts as another place.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM SearchedPlaces WHERE lat = :latitude AND lon = :longitude LIMIT 1)")
    suspend fun isSearchedPlaceExist(latitude: Double, longitude: Double): Boolean?

}
