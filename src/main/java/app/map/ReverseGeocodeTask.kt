package app.map

import android.location.Geocoder
import app.ui.ViewUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReverseGeocodeTask(
    private val viewModel: MapViewModel,
    private val resultCallback: CallbackRunnable
) {
    suspend fun run() {
        try {
            val location = viewModel.locationLiveData.value ?: return
            if (viewModel.geocoder == null) {
                viewModel.geocoder = Geocoder(viewModel.getApplication(), Locale.getDefault())
            }
            if (!Geocoder.isPresent()) return
            viewModel.geocoder!!.getFromLocation(location.lat, location.lon, 1)?.firstOrNull()?.let { address ->
                address.adminArea?.let { ViewUtils.formatText(it) }
                val countryCode = address.countryName?.let { ViewUtils.formatText(it) } ?: ""

                withContext(Dispatchers.Main) {
                    resultCallback.notifyResult(countryCode)
                }
            } ?: withContext(Dispatchers.Main) {
                resultCallback.notifyEmpty()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { resultCallback.notifyFailure() }
        }
    }
}
