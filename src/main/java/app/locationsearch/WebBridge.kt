/*
 * Exposes activity callbacks to the satellite page's JavaScript. Calls arrive on a WebView
 * background thread, so UI changes go through runOnUiThread and view model updates use postValue.
 * Most methods return early once the activity is no longer alive. The live-marker methods set
 * locationPending, which decides whether map clicks are handled.
 */
package app.locationsearch

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.lifecycle.viewModelScope
import app.ui.binding.SatelliteBinding
import com.google.android.gms.maps.model.LatLng
import com.valledex.speedmeter.data.model.map.MapClickEvent
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebBridge(
    private val activity: SatelliteActivity,
    private val binding: SatelliteBinding,
) {
    @JavascriptInterface
    fun onMap3DInitialized() {
        if (!activity.isAlive()) return
        activity.runOnUiThread(SatelliteAction(activity, binding, 1))
    }

    @JavascriptInterface
    fun onClickOnMap(eventJson: String, range: String, tilt: String) {
        if (!activity.isAlive()) return
        // Clicks are ignored unless liveMarkersAdded has set locationPending and
        // liveMarkersRemoved has not cleared it since.
        if (!activity.locationPending) return
        val event = Gson().fromJson(eventJson, MapClickEvent::class.java)
        val viewModel = activity.createViewModel()
        // Strings that cannot be parsed fall back to a range of 50.0 and a tilt of 0.0; for
        // example, "abc" gives a range of 50.0.
        val zoomValue = range.toDoubleOrNull() ?: 50.0
        val tiltValue = tilt.toDoubleOrNull() ?: 0.0
        if (event!!.position.lat != null && event.position.lng != null) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // The clicked point becomes the search centre and the range the current zoom;
                // tiltValue is not kept.
                viewModel.centerLatLng.postValue(LatLng(event.position.lat, event.position.lng))
                viewModel.mapRange.postValue(zoomValue)
            }
        }
    }

    @JavascriptInterface
    fun onJSError(msg: String) {
        Log.e("WebView", msg)
    }

    @JavascriptInterface
    fun getLiveCams(): String {
        // An activity that is no longer alive gets an empty JSON array. Otherwise the repository's
        // current webcams, or an empty list, are serialized with Gson.
        if (!activity.isAlive()) return "[]"
        val cams = LiveCameraRepository.webcamsLiveData.value ?: ArrayList()
        Log.e("JSConsole", "getLiveCams: ${cams.size}")
        val json = Gson().toJson(cams)
        return json
    }

    @JavascriptInterface
    fun liveMarkersRemoved() {
        activity.locationPending = false
    }

    @JavascriptInterface
    fun liveMarkersAdded() {
        activity.locationPending = true
    }

    @JavascriptInterface
    fun onMapRotate(rotating: Boolean) {
        if (!activity.isAlive()) return
        activity.runOnUiThread { activity.earthSpinning = rotating }
    }

    @JavascriptInterface
    fun onMarkerDataReady(size: String) {
        if (!activity.isAlive()) return
        // The parsed count picks the ViewVisibilityTask kind. "0" shows the show-live toggle, any
        // other number such as "12" shows the hide-live toggle, and non-numeric text does nothing.
        size.toIntOrNull()?.let { s -> activity.runOnUiThread(ViewVisibilityTask(binding, s)) }
    }
}
