/*
 * Runs the satellite screen's locate-me flow through one class, picked by kind. Kind 0 shows the
 * location service dialog, whose callback is kind 1. Kind 1 requests one position, whose callback
 * is the last kind. That last step stores the position as the view model's centre, reverse
 * geocodes it, draws the current marker in the WebView and can animate the camera. fetchAddress is
 * the geocoding path before SDK 33 and feeds the same AddressResultListener.
 */
package app.locationsearch

import android.location.Geocoder
import android.location.Location
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.geocoding.AddressResultListener
import app.ui.PermissionHelper
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Location steps of the satellite screen: kind 0 asks for the location service,
 * kind 1 requests a single position, and the last kind handles the received location,
 * moving the camera to it when [moveCamera] is set.
 */
class LocationCallback2(
    private val activity: SatelliteActivity,
    private val moveCamera: Boolean,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the argument's type; its value is not read.
                arg as Boolean
                val viewModel = activity.createViewModel()
                PermissionHelper.showLocationServiceDialog(
                    activity,
                    viewModel.locationManager,
                    LocationCallback2(activity, moveCamera, 1),
                )
            }
            1 -> {
                arg as Boolean
                // A SecurityException from a missing location permission is only printed, so the
                // chain stops without a position.
                try {
                    activity.createViewModel().requestSinglePositionCallback(
                        LocationCallback2(activity, moveCamera, 2),
                    )
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
            else -> {
                val getLocationStatus = arg as Location
                activity.stopEarthSpin2()
                val viewModel = activity.createViewModel()
                val latLng = LatLng(getLocationStatus.latitude, getLocationStatus.longitude)
                viewModel.centerLatLng.value = latLng
                val geocoder = Geocoder(viewModel.getApplication(), Locale.getDefault())
                // SDK 33 and above get the address through the listener. Older versions run the
                // blocking call off the main thread in the view model scope.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(
                        latLng.latitude,
                        latLng.longitude,
                        1,
                        AddressResultListener(viewModel, 1),
                    )
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        fetchAddress(geocoder, latLng, viewModel)
                    }
                }
                // Clamped so the JavaScript call gets valid coordinates: a latitude of 95.0
                // becomes 90.0. The camera animation below uses the unclamped values.
                val lat = getLocationStatus.latitude.coerceIn(-90.0, 90.0)
                val lng = getLocationStatus.longitude.coerceIn(-180.0, 180.0)
                activity.binding.webView.evaluateJavascript("addCurrentMarker($lat, $lng);", null)
                if (moveCamera) {
                    activity.animateTo(getLocationStatus.latitude, getLocationStatus.longitude)
                }
            }
        }
    }
}

/**
 * Blocking reverse geocoding (before SDK 33) of the satellite screen's own position; the result
 * reaches the view model as the listener API's would.
 */
@Suppress("DEPRECATION")
internal fun fetchAddress(geocoder: Geocoder, latLng: LatLng, viewModel: SearchLocationViewModel) {
    val listener = AddressResultListener(viewModel, 1)
    try {
        // A null result becomes an empty list, and an exception goes to onError with its message.
        // The listener therefore sees the same two outcomes as on SDK 33.
        listener.onGeocode(geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1) ?: mutableListOf())
    } catch (e: Exception) {
        listener.onError(e.message)
    }
}
