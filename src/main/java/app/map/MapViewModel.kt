package app.map

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import app.home.SpeedViewModel
import app.ui.SingleEventLiveData
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.Direction
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.utils.retrofitapi.model.Route
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.firebase.firestore.FirebaseFirestore
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the map screen's drawn objects and its LiveData streams. Work launched on viewModelScope
 * is cancelled when this ViewModel is cleared.
 */
class MapViewModel(
    application: Application
) : SpeedViewModel(application) {

    private val _navigationEventSource = SingleEventLiveData<Route?>()
    val navigationEventStream: LiveData<Route?> get() = _navigationEventSource

    val _isLoading = MutableLiveData<Boolean>(false)
    val isLoadingState: LiveData<Boolean> get() = _isLoading


    private val _speedLiveData = MutableLiveData<SpeedData?>()
    val speedLiveDataView: LiveData<SpeedData?> get() = _speedLiveData


    private val _warningLiveData = MutableLiveData<SpeedData?>()
    val warningLiveDataView: LiveData<SpeedData?> get() = _warningLiveData

    private val _trafficLiveData = MutableLiveData<TrafficClusterItem?>()
    val trafficLiveDataView: LiveData<TrafficClusterItem?> get() = _trafficLiveData

    private val _cameraEvents = SingleEventLiveData<CameraWebcam?>()
    val cameraEventStream: LiveData<CameraWebcam?> get() = _cameraEvents

    private val _alertLiveData = MutableLiveData<BelneRia?>()
    val alertLiveDataView: LiveData<BelneRia?> get() = _alertLiveData

    val webcamsLiveData = LiveCameraRepository.webcamsLiveData
    private val _liveCamLiveData: MutableLiveData<Point>
    val liveCamLiveDataView: LiveData<Point> get() = _liveCamLiveData
    private val _routeLiveData: MutableLiveData<List<LatLng>>
    val routeLiveDataView: LiveData<List<LatLng>> get() = _routeLiveData

    /**
     * MapReadyCallback compares this list's size with AlertType.entries.size to decide whether the
     * marker icons must be loaded again.
     */
    val suspendMarkers: ArrayList<Marker>
    var startMarker: Marker? = null
    var destinationMarker: Marker? = null
    var movingMarker: Marker? = null
    var routePolyline: Polyline? = null
    var navigationPolyline: Polyline? = null
    /**
     * Null until MapReadyCallback assigns it. Markers and polylines are added through ?. calls, so
     * nothing is drawn before then.
     */
    var googleMap: GoogleMap? = null
    var currentDirection: Direction? = null
    /**
     * Gates updateNavigation. While true, RoutePolylineUpdater only moves movingMarker and does
     * not redraw the route.
     */
    var isNavigating: Boolean = false
    @JvmField
    var showLiveCamGuide: Boolean = true
    var geocoder: Geocoder? = null
    var pendingJob: ClusterManager<TrafficClusterItem>? = null


    var routeActive: Boolean = false

    /**
     * Each icon is decoded on the first .value access, not when the ViewModel is built. The value
     * is null if the drawable cannot be resolved.
     */
    val speedIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val warningIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val trafficIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val cameraIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }

    init {
        // The stored flag defaults to true when the key is absent. Going through the setter also
        // writes it back on Dispatchers.IO every time this ViewModel is created.
        setShowLiveCamGuide(AppPreferences.preferences.getBoolean("show_live_cam_guide", true))
        _liveCamLiveData = MutableLiveData<Point>()
        _routeLiveData = MutableLiveData<List<LatLng>>()
        suspendMarkers = arrayListOf<Marker>()
    }

    /**
     * Returns null when ContextCompat.getDrawable finds nothing. toBitmap renders the drawable at
     * its intrinsic size.
     */
    private fun Context.loadBitmapIcon(resourceId: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(this, resourceId) ?: return null

        return BitmapDescriptorFactory.fromBitmap(drawable.toBitmap())
    }

    /**
     * The task runs on Dispatchers.IO, so the caller returns before the route is fetched.
     */
    fun fetchRoute(
        locationName: String,
        trafficAlerts: ArrayList<TrafficClusterItem>,
        callback: CallbackRunnable,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            SyncTrafficAlertsTask(
                trafficAlerts = trafficAlerts, locationName = locationName, callback = callback
            )
        }
    }

    /**
     * The callback receives (true, null) when the document exists, (false, null) when the snapshot
     * is null or missing, and (false, e) when the read fails.
     */
    fun loadAlertDetails(
        clusterItem: TrafficClusterItem, isLike: Boolean, callback: (state: Boolean, error: Exception?) -> Unit
    ) {
        val objAlert = clusterItem.alert
        val docRef = FirebaseFirestore.getInstance().collection(ExtraKeys.Map.K_ALERTS).document(objAlert.docId)

        docRef.get().addOnSuccessListener { snapshot ->
            if (snapshot != null && snapshot.exists()) {
                callback(true, null)
            } else {
                Log.d("FirestoreDebug", "Realtime update: Document does not exist.")
                callback(false, null)
            }
        }.addOnFailureListener {
            callback(false, it)
        }
    }


    fun showRouteSegment(
        alert: l6.h_2, routeId: Int?, legId: Int?,
    ) {
        viewModelScope.launch {
            UpdateBelneRiaTask(
                belneRia = alert, mapViewModel = this@MapViewModel, routeId, legId
            )
        }
    }

    /**
     * Does nothing unless a navigation is active. The flag is checked only before launching, so
     * clearing it later does not stop a running update.
     */
    fun updateNavigation(context: Context, location: LiteLocation) {
        if (!isNavigating) return

        viewModelScope.launch(Dispatchers.IO) {
            UpdateCurrentStepTask(mapViewModel = this@MapViewModel, location, context)
        }
    }


    /**
     * The in-memory flag changes at once. Persisting it happens later on Dispatchers.IO.
     */
    fun setShowLiveCamGuide(showLiveCamGuide: Boolean) {
        this.showLiveCamGuide = showLiveCamGuide
        viewModelScope.launch(Dispatchers.IO) {
            SaveLiveCamGuideTask(showLiveCamGuide = showLiveCamGuide)
        }
    }


}
