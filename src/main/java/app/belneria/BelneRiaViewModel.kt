package app.belneria

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import app.ui.ViewUtils
import app.util.SpeedUnit
import app.viewmodel.AppViewModel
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

    private val _statusMessage = MutableLiveData<String>()
    val statusMessage : LiveData<String> = _statusMessage

    // LiveData để lưu giới hạn tốc độ hiệnj tại
    private val _speedLimit = MutableLiveData<Int>()
    val speedLimit: LiveData<Int> = _speedLimit

    // LiveData để quản lý loại phạt hiện tại
    private val _alertType = MutableLiveData<AlertType>()
    val alertType: LiveData<AlertType> = _alertType

    private val _selectedAlertType = MutableLiveData<AlertType>(AlertType.MobileSpeedCamera)
    val selectedAlertType: LiveData<AlertType> = _selectedAlertType

    var defaultSpeedLimit: Int = 80
    var speedUnit: SpeedUnit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())

    fun updateLocation(context : Context, latitude: Double, longitude: Double)
    {
        this.latitude = latitude
        this.longitude = longitude
        // setValue must run on the main thread, so the status is set before the background lookup
        // starts.
        _statusMessage.value = context.getString(R.string.fetching)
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
                province = adminArea?.let { ViewUtils.normalizeText(it) } ?: ""

                // Lấy quốc gia
                val countryName = address.countryName
                country = countryName?.let { ViewUtils.normalizeText(it) } ?: ""

                withContext(Dispatchers.Main) {
                    Log.e(tag, "getProvinceAndCountry: ${address.getAddressLine(0)}")
                } //withContext

            } catch (e: Exception) {
                Log.e(tag,"Lỗi khi gọi Geocoder: ${e.message}")
                e.printStackTrace()
            }
        }
    }

}
