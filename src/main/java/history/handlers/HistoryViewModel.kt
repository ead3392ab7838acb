package history.handlers

import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.SpeedViewModel
import app.util.AppUtils
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.NativeItem
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.repository.LocalRepository
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * History screen: the saved tracks (with native-ad slots mixed in), the selection of the edit mode
 * and the back-fill of missing place names.
 */
class HistoryViewModel(application: Application) : SpeedViewModel(application) {
    val repository = LocalRepository(AppDatabase.getDatabase(application).modelDao())

    /** Place names found by the back-fill, by track id: a list read before they were saved shows them too. */
    private val placeNames = ConcurrentHashMap<Int, TrackRecord>()

    /** TrackRecord rows in display order; other entries are native-ad slots. */
    val tracks = object : MutableLiveData<List<Any?>>() {
        override fun setValue(value: List<Any?>?) {
            value?.forEach { row -> if (row is TrackRecord) placeNames[row.id]?.let { row.startPlaceName = it.startPlaceName; row.endPlaceName = it.endPlaceName } }
            super.setValue(value)
        }
    }
    val selectedIds = MutableLiveData<MutableList<Int>>(ArrayList())
    var selectionMode = false
    val isEditing get() = selectionMode
    val nativeAd = NativeItem()
    var nativeAdShown = false

    /** The place-name back-fill started by loadHistoricalTracks. */
    private var placeJob: Job? = null
    val isTracking get() = placeJob?.isActive == true

    fun stopTracking() {
        placeJob?.cancel()
    }

    fun exitEditMode() {
        selectionMode = false
        selectedIds.value = ArrayList()
    }

    /** Fills the display strings of a record read from the database. */
    private fun format(record: TrackRecord): TrackRecord {
        val unit = AppUtils.getDistanceUnitSymbol(speedUnit)
        if (record.name.isEmpty()) record.name = AppUtils.formatDateTime(record.startTime, getApplication())
        record.startTimeAtString = AppUtils.formatClockTime(record.startTime)
        record.endTimeAtString = AppUtils.formatClockTime(record.endTime)
        record.durationAtString = AppUtils.formatHoursMinutesSeconds(record.duration)
        record.timeLeft = AppUtils.formatRelativeTime(record.endTime, getApplication())
        record.distanceAtString = String.format(Locale.getDefault(), "%.2f", record.distance * AppUtils.getDistanceUnitType(speedUnit).factor) + " $unit"
        return record
    }

    /** Reads every track (newest first), publishes them and looks up the missing place names. */
    suspend fun loadHistoricalTracks() {
        val records = repository.getTrackRecords().map { format(it) }
        tracks.postValue(ArrayList(records))
        placeJob = viewModelScope.launch(Dispatchers.IO) {
            records.filter { it.startPlaceName.isEmpty() || it.endPlaceName.isEmpty() }.forEach { lookupPlaceNames(it) }
        }
    }

    /** Re-reads one track after it was saved or edited, replacing its row or adding it on top; a deleted track's row goes. */
    suspend fun reloadTrack(trackId: Int) {
        val record = repository.getTrackRecordById(trackId)
        val list = ArrayList(tracks.value ?: emptyList())
        val index = list.indexOfFirst { it is TrackRecord && it.id == trackId }
        if (record == null) {
            if (index < 0) return
            list.removeAt(index)
        } else if (index >= 0) list[index] = format(record) else list.add(0, format(record))
        tracks.postValue(list)
    }

    private fun lookupPlaceNames(record: TrackRecord) {
        val geocoder = Geocoder(getApplication(), Locale.getDefault())
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(record.startLat, record.startLon, 1, GeocodeCallback(this, record, 0))
            geocoder.getFromLocation(record.endLat, record.endLon, 1, GeocodeCallback(this, record, 1))
        } else {
            try {
                @Suppress("DEPRECATION")
                val startName = toPlaceName(geocoder.getFromLocation(record.startLat, record.startLon, 1)?.firstOrNull())
                @Suppress("DEPRECATION")
                val endName = toPlaceName(geocoder.getFromLocation(record.endLat, record.endLon, 1)?.firstOrNull())
                record.startPlaceName = startName
                record.endPlaceName = endName
                launchUpdate(record, record)
            } catch (e: IOException) {
                // No geocoding service or network: the names stay missing for now.
            }
        }
    }

    /** The address lines joined with ", "; empty for no address. */
    fun toPlaceName(address: Address?): String {
        if (address == null) return ""
        return (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
    }

    fun launchUpdate(record: TrackRecord, updated: TrackRecord) {
        placeNames[record.id] = updated
        viewModelScope.launch(Dispatchers.IO) {
            UpdateTrackCoroutine(this@HistoryViewModel, record, updated).run()
        }
    }
}
