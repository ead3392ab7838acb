package app.belneria

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import app.speedmeter.UiUpdateAction
import app.ui.removeAccents
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.BelneRiaType
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.ui.base.AppViewModel
import kotlinx.coroutines.CoroutineScope
import units.SpeedUnit
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class BelneRiaViewModel(application: Application) : AppViewModel(application) {

    val tag = "BelneRiaViewModel"
    // lấy mã tỉnh, mã quoốc gia
    lateinit var geocoder: Geocoder

    var latitude: Double  = 0.0
    var longitude: Double  = 0.0

    var province: String = ""
    var country: String = ""

    val statusMessageData = MutableLiveData<String>()
    val statusMessage : LiveData<String> = statusMessageData

    // LiveData để lưu giới hạn tốc độ hiệnj tại
    private val _speedLimit = MutableLiveData<Int>()
    val speedLimit: LiveData<Int> = _speedLimit

    // The alert types offered on the screen, with the selected one flagged
    val alertTypesData = MutableLiveData<List<BelneRiaType>>()
    val alertTypes: LiveData<List<BelneRiaType>> = alertTypesData

    // LiveData để quản lý loại phạt hiện tại
    private val _alertType = MutableLiveData<AlertType>()
    val alertType: LiveData<AlertType> = _alertType

    val selectedAlertTypeData = MutableLiveData<AlertType>(AlertType.MobileSpeedCamera)
    val selectedAlertType: LiveData<AlertType> = selectedAlertTypeData

    /** The Firestore id of the alert sent from this screen, once it is stored. */
    val sentDocId = MutableLiveData<String?>()

    private val localRepositoryInstance = LocalRepository(AppDatabase.getDatabase(application).modelDao())

    var defaultSpeedLimit: Int = 80
    var speedUnit: SpeedUnit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())

    fun updateLocation(context : Context, latitude: Double, longitude: Double)
    {
        this.latitude = latitude
        this.longitude = longitude
        // setValue must run on the main thread, so the status is set before the background lookup
        // starts.
        statusMessageData.value = context.getString(R.string.fetching)
        // Geocoder lookups can block, so this runs on IO. Coordinates are stored first and stay
        // stored even if the lookup fails.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Created on the first call and reused afterwards. It uses the application
                // context, not the context passed in.
                if (!::geocoder.isInitialized) {
                    geocoder = Geocoder(getApplication(), Locale.getDefault())
                }
                // With no geocoder backend, province and country keep their previous values and
                // statusMessage is not updated on this path.
                if (!Geocoder.isPresent()) {
                    Log.e(tag,"Geocoder không khả dụng trên thiết bị")
                    return@launch
                }
                // maxResults is 1 because only the first address is read.
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)

                Log.e(tag,"getProvinceAndCountry: start")

                if (addresses.isNullOrEmpty()) {
                    Log.e(tag,"Không tìm thấy địa chỉ từ tọa độ")
                    return@launch
                }
                val address = addresses[0]
                // Lấy tỉnh/thành phố
                val adminArea = address.adminArea
                // These fields are written from the IO thread. A missing admin area becomes "" so
                // province is never null.
                province = adminArea?.let { removeAccents(it) } ?: ""

                // Lấy quốc gia
                val countryName = address.countryName
                country = countryName?.let { removeAccents(it) } ?: ""

                withContext(Dispatchers.Main) {
                    reverseGeocodeCoroutine(address)
                } //withContext

            } catch (e: Exception) {
                Log.e(tag,"Lỗi khi gọi Geocoder: ${e.message}")
                e.printStackTrace()
                statusMessageData.postValue(getContext().getString(R.string.error_occurred))
            }
        }
    }

    fun localRepository(): LocalRepository = localRepositoryInstance

    /**
     * Uploads a new alert; once Firestore has it, it is kept locally too and onAlertSent is told.
     */
    fun addAlert(alert: BelneRia) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = BelneRiaUploadCoroutine(alert, this, UiUpdateAction(2, this, null), null)
                as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The upload result: the new document's id, or a failure shown in place of the address.
     */
    fun onAlertSent(success: Boolean, docId: String?) {
        if (success) {
            sentDocId.postValue(docId)
        } else {
            statusMessageData.postValue(getContext().getString(R.string.error_occurred))
        }
    }
}
