/*
 * One listener object fills several Google Maps and AndroidX callback roles for the map screen:
 * window insets, activity results, camera-move starts, map clicks and cluster or item taps. The
 * requestCode given at construction only decides how an activity result is handled. Code 3 expects
 * a picked destination and starts a route fetch from the current fix, and any other code reloads
 * an alert by its returned document id. The other callbacks ignore requestCode and work on the
 * activity, its binding and the view model returned by createViewModel().
 */
package app.map

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import app.alertdetail.AlertDetailFragment
import app.platform.UiHelper
import app.ui.setTopMargin
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MapMarkerType
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapCallback(private val activity: MapActivity, private val requestCode: Int) :
    GoogleMap.OnMapClickListener, OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult>,
    GoogleMap.OnCameraMoveStartedListener, ClusterManager.OnClusterItemClickListener<MultiClusterItem>,
    ClusterManager.OnClusterClickListener<MultiClusterItem> {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // A positive top inset moves the toolbar down. The left, right and bottom insets become
        // padding on the view, and the same insets object is returned, so it is not consumed.
        val statusBars = insets.getInsets(519)

        // Only proceed if any inset is actually applied (greater than 0)
        if (statusBars.top > 0) {
            // The toolbar may be null in this binding. Because the margin is set only when the top
            // inset is positive, a 0 inset leaves any earlier margin in place.
            activity.binding.toolbar?.let { toolbar ->
                toolbar.setTopMargin(statusBars.top)
            }
        }

        // In landscape, both inset views get the top inset as their margin, or the dp_20 size when
        // that inset is 0. For example, a top of 63 px gives 63 px to both views, and a top of 0
        // gives dp_20 to both.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val defaultInset =
                activity.resources.getDimensionPixelSize(R.dimen.dp_20)
            activity.binding.insetViewPrimary.setTopMargin(if (statusBars.top > 0) statusBars.top else defaultInset)
            activity.binding.insetViewSecondary.setTopMargin(if (statusBars.top <= 0) defaultInset else statusBars.top)
        }

        // Top padding stays 0 because the top inset is handled through the margins above.
        view.setPadding(statusBars.left, 0, statusBars.right, statusBars.bottom)
        return insets
    }

    override fun onActivityResult(result: ActivityResult) {
        when (requestCode) {
            3 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // The typed getParcelableExtra overload is used only above API 33, and lower
                    // levels use the deprecated untyped call.
                    val latlng: LatLng? = if (Build.VERSION.SDK_INT > 33) {
                        data?.getParcelableExtra("extra_latlng", LatLng::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data?.getParcelableExtra("extra_latlng")
                    }

                    if (latlng != null) {
                        val activity = activity
                        val viewModel = activity.createViewModel()
                        val runnable = MapActionCallback(activity, 2)
                        val currentLocation = viewModel.currentLocation.value

                        // Nothing happens without a current fix. The label joins start and
                        // destination as lon,lat;lon,lat, so a fix at (48.1, 11.5) with a
                        // destination at (48.2, 11.6) gives "11.5,48.1;11.6,48.2".
                        currentLocation?.let {
                            // Loading is switched on before the fetch. The onError action
                            // (MapActionCallback id 2) hides the loading dialog if it is showing.
                            viewModel._isLoading.value = true
                            val startLatLng = LatLng(it.lat, it.lon)
                            val locationName =
                                "${startLatLng.longitude},${startLatLng.latitude};${latlng.longitude},${latlng.latitude}"

                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                FetchRouteTask(
                                    label = locationName,
                                    viewModel = viewModel,
                                    onError = runnable,
                                    context = activity
                                ).run()
                            }
                        }
                    }
                }
            }

            else -> {
                // Any other request code expects a "doc_id" string extra. A non-OK result or a
                // missing extra does nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val backDocId = data?.getStringExtra("doc_id")
                    backDocId?.let {
                        val viewModel = activity.createViewModel()
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            BelneRiaLoader(viewModel = viewModel, alertId = it).load()
                        }
                    }
                }

            }
        }
    }

    /**
     * A user gesture passes true to setTrackingEnabled, while API and developer animations pass
     * false. Any other reason leaves tracking unchanged.
     */
    override fun onCameraMoveStarted(reason: Int) {
        when (reason) {
            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> {
                activity.setTrackingEnabled(true)

            }

            GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                activity.setTrackingEnabled(false)

            }

            GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                activity.setTrackingEnabled(false)
            }
        }
    }

    override fun onMapClick(point: LatLng) {
        activity.createViewModel()
    }

    /**
     * A tapped alert opens its details sheet; a tapped webcam opens the webcam dialog, whose
     * confirm button opens the live camera screen.
     */
    override fun onClusterItemClick(item: MultiClusterItem): Boolean {
        // item.data is cast by marker type to BelneRia or LiveWebcam, so a data object that does
        // not match the type throws ClassCastException. Returning true marks the tap as handled.
        when (item.type) {
            MapMarkerType.TRAFFIC_ALERT -> {
                // The alert is stored in selectedCluster before the sheet is shown, which keeps
                // the view model's rule that this holds the alert whose details sheet is open.
                activity.createViewModel().selectedCluster.value = TrafficClusterItem(
                    item.position.latitude, item.position.longitude, item.title, item.data as BelneRia
                )
                AlertDetailFragment().show(activity.supportFragmentManager, AlertDetailFragment::class.java.simpleName)
            }
            MapMarkerType.LIVE_WEBCAM -> {
                UiHelper.showWebcamDialog(activity, item.data as LiveWebcam, CallbackRunnable(activity, 0))
            }
        }
        return true
    }

    /**
     * A tapped cluster zooms the camera in on it by two levels.
     */
    override fun onClusterClick(cluster: Cluster<MultiClusterItem>): Boolean {
        // The new zoom is the current level plus 2, so 12 becomes 14. If no map is stored yet,
        // nothing moves, but the tap is still consumed.
        activity.createViewModel().googleMap?.let { map ->
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, map.cameraPosition.zoom + 2f))
        }
        return true
    }
}
