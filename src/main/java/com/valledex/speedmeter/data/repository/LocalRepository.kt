/*
 * Gives one entry point over a LocalDao for track records, their location points, live webcams,
 * searched places and lives, and BelneRia entries. Most methods pass straight through to the DAO,
 * while a few copy results into mutable lists, turn a null into a default, or add a timestamp.
 * Inserts into search history prune older entries right after the insert. Every method except
 * getTrackLocations is suspend, so callers must run them inside a coroutine.
 */
package com.valledex.speedmeter.data.repository

import androidx.lifecycle.LiveData
import com.valledex.speedmeter.data.local.LocalDao
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.model.BelneRia

class LocalRepository(
    private val localDao: LocalDao,
) {
    // TrackRecord
    suspend fun getTrackRecords(): MutableList<TrackRecord> {
        // Copies the DAO result into a new mutable list, so callers can add or remove entries
        // without touching the list the DAO returned.
        return localDao.getTrackRecords().toMutableList()
    }

    suspend fun getTrackRecordById(recordId: Int): TrackRecord? {
        return localDao.getTrackRecordById(recordId)
    }

    suspend fun insertTrackRecord(trackRecord: TrackRecord) {
        localDao.insertTrackRecord(trackRecord)
    }

    suspend fun updateTrack(trackRecord: TrackRecord) {
        localDao.updateTrack(trackRecord)
    }

    suspend fun deleteTrackRecord(trackRecord: TrackRecord) {
        localDao.deleteTrackRecord(trackRecord)
    }

    suspend fun deleteTracksById(trackIds: IntArray) {
        localDao.deleteTracksById(trackIds)
    }

    suspend fun getLastTrackRecordId(): Int {
        // A null from the DAO becomes 0, so callers always get an Int.
        return localDao.getLastTrackRecordId() ?: 0
    }

    suspend fun updateRecordStartTime(trackId: Int) {
        // The time is read here, as wall-clock milliseconds since the epoch, rather than being
        // passed in by the caller.
        localDao.updateRecordStartTime(trackId, System.currentTimeMillis())
    }

    // LocationData
    suspend fun getLastLocationData(): LocationData? {
        return localDao.getLastInsertedLocation()
    }

    suspend fun getTrackLocationList(trackId: Int): List<LocationData> {
        return localDao.getTrackLocationList(trackId)
    }

    /**
     * Unlike getTrackLocationList, this is not suspend and returns LiveData, so observers get the
     * list as the DAO publishes it rather than a one-time snapshot.
     */
    fun getTrackLocations(trackId: Int): LiveData<List<LocationData>> {
        return localDao.getTrackLocations(trackId)
    }

    suspend fun insertLocationData(locationData: LocationData) {
        localDao.insertLocationData(locationData)
    }

    suspend fun deleteTrackLocations(trackId: Int) {
        localDao.deleteTrackLocations(trackId)
    }

    suspend fun insertLocationDataList(locationDataList: List<LocationData>) {
        localDao.insertLocationDataList(locationDataList)
    }

    // LiveCameras
    suspend fun insertAllLiveCams(liveCams: List<LiveWebcam>) {
        localDao.insertAllLiveCams(liveCams)
    }

    suspend fun getAllLiveCams(): MutableList<LiveWebcam> {
        return localDao.getAllLiveCams().toMutableList()
    }

    suspend fun deleteAllLiveCam() {
        localDao.deleteAllLiveCam()
    }

    // SearchedPlaces
    suspend fun insertSearchedPlace(searchedPlaces: SearchedPlaces) {
        val lat = searchedPlaces.lat
        val lon = searchedPlaces.lon
        // Duplicates are found by exact lat and lon equality, and comparing with true treats a
        // null answer the same as false.
        if (localDao.isSearchedPlaceExist(lat, lon) == true) {
            // Item already exist in db, nothing to do here
            return
        }
        localDao.insertSearchedPlace(searchedPlaces)
        // Pruning runs only after a real insert, so a duplicate place returns early and leaves the
        // stored history as it was.
        localDao.deleteOldSearchedPlaces()
    }

    suspend fun getSearchedPlaces(): MutableList<SearchedPlaces> {
        return localDao.getSearchedPlaces().toMutableList()
    }

    // Searched Lives
    suspend fun insertSearchedLive(searchedLive: SearchedLive) {
        // Unlike places, lives are inserted without a duplicate check before older entries are
        // pruned.
        localDao.insertSearchedLive(searchedLive)
        localDao.deleteOldSearchedLives()
    }

    suspend fun getSearchedLives(): MutableList<SearchedLive> {
        return localDao.getSearchedLives().toMutableList()
    }

    // BelneRia
    suspend fun getTrafficAlerts(locationHash: String): List<BelneRia> {
        return localDao.getTrafficAlerts(locationHash)
    }

    suspend fun getActiveTrafficAlerts(locationHash: String): List<BelneRia> {
        // Passes true as the second DAO argument, which getTrafficAlerts does not send for the
        // same locationHash.
        return localDao.getActiveTrafficAlerts(locationHash, true)
    }

    suspend fun getBelneRiaById(alertId: String): BelneRia? {
        return localDao.getBelneRiaById(alertId)
    }

    suspend fun insertBelneRia(belneRia: BelneRia) {
        localDao.insertBelneRia(belneRia)
    }

    suspend fun insertTrafficAlerts(trafficAlerts: List<BelneRia>) {
        localDao.insertTrafficAlerts(trafficAlerts)
    }

    suspend fun updateBelneRia(belneRia: BelneRia) {
        localDao.updateBelneRia(belneRia)
    }

    suspend fun deleteBelneRiaById(alertId: String) {
        localDao.deleteBelneRiaById(alertId)
    }
}
