/*
 * Holds the map screen's state: LiveData streams for navigation, loading, step text, alerts and
 * webcams, plus the map, markers, polylines and icons the screen draws with. Its methods start
 * work on viewModelScope, mostly on the IO dispatcher, by handing this view model to task classes
 * such as SyncTrafficAlertsTask, UpdateBelneRiaTask and UpdateCurrentStepTask. Location comes from
 * the fused provider. startLocationUpdates keeps one callback registered and writes each fix to
 * currentLocation, and onCleared unregisters that callback.
 */
package app.map

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.AppPreferences
import app.home.SpeedViewModel
import app.ui.PermissionHelper
import app.ui.ScreenCallback
import app.ui.SingleEventLiveData
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.Direction
import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.utils.retrofitapi.model.Route
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapViewModel(
    application: Application
) : SpeedViewModel(application) {

    /**
     * MapReadyCallback reads navigationEventStream.value when the map is ready and redraws that
     * route.
     */
    val _navigationEventSource = SingleEventLiveData<Route?>()
    val navigationEventStream: LiveData<Route?> get() = _navigationEventSource

    /**
     * Starts false. MapCallback sets it to true before it fetches a route.
     */
    val _isLoading = MutableLiveData<Boolean>(false)
    val isLoadingState: LiveData<Boolean> get() = _isLoading


    /** The instruction of the current navigation step. */
    val speedLiveData = MutableLiveData<String>()
    val speedLiveDataView: LiveData<String> get() = speedLiveData


    /** The street name of the current navigation step. */
    val warningLiveData = MutableLiveData<String>()
    val warningLiveDataView: LiveData<String> get() = warningLiveData

    /** True once a route was fetched, which shows the step panel. */
    val trafficLiveData = MutableLiveData<Boolean>()
    val trafficLiveDataView: LiveData<Boolean> get() = trafficLiveData

    private val _cameraEvents = SingleEventLiveData<LiveWebcam?>()
    val cameraEventStream: LiveData<LiveWebcam?> get() = _cameraEvents

    /** The id of the current navigation step, -1 for none. */
    val alertLiveData = MutableLiveData<Int>()
    val alertLiveDataView: LiveData<Int> get() = alertLiveData

    val webcamsLiveData = LiveCameraRepository.webcamsLiveData
    /** The alert whose details sheet is open. */
    private val _liveCamLiveData: MutableLiveData<TrafficClusterItem>
    val liveCamLiveDataView: LiveData<TrafficClusterItem> get() = _liveCamLiveData
    /**
     * selectedCluster exposes the same mutable LiveData that liveCamLiveDataView exposes
     * read-only, so MapCallback can set the tapped alert through it.
     */
    val selectedCluster get() = _liveCamLiveData
    /** Alert markers to add, remove or update on the map. */
    val routeLiveData: MutableLiveData<Pair<ItemAction, TrafficClusterItem>>
    val routeLiveDataView: LiveData<Pair<ItemAction, TrafficClusterItem>> get() = routeLiveData
    /** The points of the trip being recorded, drawn as the track polyline. */
    val trackPoints = MutableLiveData<List<LatLng>>()
    /** The latest fix shown on the map. */
    val currentLocation = MutableLiveData<LiteLocation>()
    val actionRequested = MutableLiveData<Boolean>()
    var locationPermissionAsked = false
    var isTrafficRequested = false
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)
    /**
     * Keeps the active update callback so that a later startLocationUpdates call or onCleared can
     * remove it.
     */
    var locationCallback: LocationCallback? = null

    /**
     * MapReadyCallback skips icon loading once this list holds at least AlertType.entries.size
     * pairs.
     */
    val alertIcons: ArrayList<Pair<AlertType, BitmapDescriptor>>
    /**
     * MapReadyCallback resets startMarker, destinationMarker, movingMarker and navigationPolyline
     * to null before it redraws a pending route. RoutePolylineUpdater creates startMarker and
     * routePolyline only while they are null.
     */
    var startMarker: Marker? = null
    var destinationMarker: Marker? = null
    var movingMarker: Marker? = null
    var routePolyline: Polyline? = null
    var navigationPolyline: Polyline? = null
    var googleMap: GoogleMap? = null
    var currentDirection: Direction? = null
    var isNavigating: Boolean = false
    @JvmField
    var showLiveCamGuide: Boolean = true
    var geocoder: Geocoder? = null
    var pendingJob: ClusterManager<MultiClusterItem>? = null


    var routeActive: Boolean = false

    /**
     * All four icons use the same ic_marker drawable, and each is loaded only on first access. The
     * value is null if the drawable cannot be loaded.
     */
    val speedIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val warningIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val trafficIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }
    val cameraIconLazy: Lazy<BitmapDescriptor?> = lazy { application.loadBitmapIcon(R.drawable.ic_marker) }

    /**
     * Reads the stored guide flag (default true) and passes it to setShowLiveCamGuide, which also
     * saves it again on an IO coroutine.
     */
    init {
        setShowLiveCamGuide(AppPreferences.preferences.getBoolean("show_live_cam_guide", true))
        _liveCamLiveData = MutableLiveData<TrafficClusterItem>()
        routeLiveData = MutableLiveData<Pair<ItemAction, TrafficClusterItem>>()
        alertIcons = arrayListOf<Pair<AlertType, BitmapDescriptor>>()
    }

    /**
     * Returns null when the drawable is missing. Otherwise toBitmap rasterises it at its intrinsic
     * size.
     */
    private fun Context.loadBitmapIcon(resourceId: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(this, resourceId) ?: return null

        return BitmapDescriptorFactory.fromBitmap(drawable.toBitmap())
    }

    fun fetchRoute(
        locationName: String,
        trafficAlerts: ArrayList<BelneRia>,
        callback: CallbackRunnable,
    ) {
        // The area label, the alert list and the callback all go to SyncTrafficAlertsTask, which
        // runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            SyncTrafficAlertsTask(
                viewModel = this@MapViewModel, alertList = trafficAlerts, area = locationName, callback = callback
            ).run()
        }
    }

    fun updateAlert(
        clusterItem: TrafficClusterItem, isLike: Boolean, callback: (state: Any?, error: Any?) -> Any?
    ) {
        val objAlert = clusterItem.alert
        // Reads the alert's document in the alerts collection. An existing document goes to
        // LikeVoteHandler with the vote direction, a null or missing snapshot reports (false,
        // null), and a failed read goes to FailureCallback.
        val docRef = FirebaseFirestore.getInstance().collection(ExtraKeys.Map.K_ALERTS).document(objAlert.docId)

        docRef.get().addOnSuccessListener { snapshot ->
            if (snapshot != null && snapshot.exists()) {
                LikeVoteHandler(this, isLike, docRef, callback).invoke(snapshot)
            } else {
                Log.d("FirestoreDebug", "Realtime update: Document does not exist.")
                callback(false, null)
            }
        }.addOnFailureListener(FailureCallback(callback, 0))
    }


    fun showRouteSegment(
        alert: DocumentSnapshot, routeId: Int?, legId: Int?,
    ) {
        // Unlike most work in this class, this runs on viewModelScope's default main dispatcher.
        viewModelScope.launch {
            UpdateBelneRiaTask(
                snapshot = alert, viewModel = this@MapViewModel, routeId, legId
            ).run()
        }
    }

    fun updateNavigation(context: Context, location: LiteLocation) {
        // Returns at once unless isNavigating is true, so fixes received outside navigation never
        // start step updates.
        if (!isNavigating) return

        viewModelScope.launch(Dispatchers.IO) {
            UpdateCurrentStepTask(viewModel = this@MapViewModel, location, context)()
        }
    }


    fun setShowLiveCamGuide(showLiveCamGuide: Boolean) {
        this.showLiveCamGuide = showLiveCamGuide
        // The field changes immediately, so readers see the new value before the save on IO has
        // finished.
        viewModelScope.launch(Dispatchers.IO) {
            SaveLiveCamGuideTask(showGuide = showLiveCamGuide).run()
        }
    }

    /**
     * Fused location updates at the interval of PermissionHelper.locationRequest: each fix
     * becomes currentLocation and goes to callback. A new call replaces the previous updates.
     * Throws SecurityException without location permission.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(callback: (Any?) -> Unit) {
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        val updates = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result without a last location is dropped; currentLocation is not updated and
                // callback is not called.
                val location = result.lastLocation ?: return
                // The bearing is kept with the coordinates. Assigning value needs the main thread,
                // which the main Looper passed to requestLocationUpdates provides.
                currentLocation.value = LiteLocation(location.latitude, location.longitude, location.bearing)
                callback(location)
            }
        }
        locationCallback = updates
        fusedLocationClient.requestLocationUpdates(PermissionHelper.locationRequest, updates, Looper.getMainLooper())
    }

    /**
     * Simplifies the route's [lat, lng] points off the main thread; the callback gets them on the
     * main thread.
     */
    suspend fun buildRoutePoints(points: List<*>, callback: ScreenCallback) {
        PolylineSimplifier(points, callback).simplify()
    }

    /**
     * The country of the current fix (reverse geocoded) goes to onLoaded.
     */
    suspend fun loadData(onLoaded: CallbackRunnable) {
        ReverseGeocodeTask(this, onLoaded).run()
    }

    /**
     * Runs once location services are on: shows the my-location layer and follows the fixes.
     */
    fun refreshData(activity: MapActivity) {
        CallbackRunnable(activity, 26).invoke(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the callback here stops fused updates once the view model is cleared.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
    }
}
