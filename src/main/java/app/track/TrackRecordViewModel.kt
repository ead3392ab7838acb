package app.track

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Address
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.ui.base.AppViewModel
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One saved track: the record itself, its recorded points and whether it was changed here (so the
 * history list reloads it).
 */
class TrackRecordViewModel(application: Application) : AppViewModel(application) {
    private val localRepository = LocalRepository(AppDatabase.getDatabase(application).modelDao())

    val trackRecord = MutableLiveData<TrackRecord?>()
    private val locationSource = MutableLiveData<Int>()

    /** The points of the shown track, read from the database once its id is known. */
    val locations: LiveData<List<LocationData>> = locationSource.switchMap { localRepository.getTrackLocations(it) }

    /** Set once the record was renamed or its place names were filled in. */
    var trackUpdated = false
    var mapReady = false

    fun repository(): LocalRepository = localRepository

    suspend fun getTrackById(trackId: Int): TrackRecord? = localRepository.getTrackRecordById(trackId)

    /**
     * Shows [record] (a null record leaves the screen as it is), loads its points and looks up the
     * start and end place names when they are missing.
     */
    fun openRecord(record: TrackRecord?, activity: TrackRecordActivity) {
        if (record == null) return
        trackRecord.value = record
        locationSource.value = record.id
        if (record.startPlaceName.isEmpty() || record.endPlaceName.isEmpty()) {
            viewModelScope.launch(
                Dispatchers.IO,
                block = PlaceNameLookup(this, record, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /** Saves [track] off the main thread and publishes it. */
    fun updateTrack(track: TrackRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            UpdateTrackCoroutine(this@TrackRecordViewModel, track)
        }
    }

    companion object {
        /** The address lines joined with ", "; empty for no address. */
        @JvmStatic
        fun formatAddress(viewModel: TrackRecordViewModel, address: Address?): String {
            if (address == null) return ""
            return (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        }

        /** Opens the share sheet for the saved track images. */
        @JvmStatic
        fun openShareSheet(viewModel: TrackRecordViewModel, context: Context, uris: ArrayList<Uri>) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
