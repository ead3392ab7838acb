/*
 * Runs a map screen that tracks speed, draws a navigation route with distance, duration and
 * arrival time, and shows clustered markers on a Google map. View clicks and LiveData changes are
 * passed to small callback objects (MapClickListener, CallbackRunnable, RoutePolylineUpdater) that
 * carry a numeric selector and call back into this activity. Screen state is split between the
 * MapViewModel (googleMap, isNavigating, currentDirection, pendingJob) and the shared
 * SpeedStateHolder (speed, events, distance). drawRoute and updateEta do nothing until the map is
 * set and navigation is active. On resume, the activity also chooses between a native ad and a
 * banner ad.
 */
package com.valledex.speedmeter.ui.component.newhome.map

import app.model.AdType
import app.ads.AppPreferences
import app.ads.BannerAdLoader
import app.ads.NativeAdBinder
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.graphics.Color
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.map.cluster.MapClusterRenderer
import app.map.cluster.NestedClusterStore
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.utils.retrofitapi.model.Route
import com.google.android.material.color.MaterialColors
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.ClusterManager
import app.dispatch.UiRunnable
import app.track.ActivityBackCallback
import app.track.FunctionObserver
import config.RemoteConfig
import app.ui.binding.MapBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import functions.LambdaBlock
import mapui.BindingClickListener
import app.map.CallbackRunnable
import app.map.LoadingDialog
import app.map.MapCallback
import app.map.MapClickListener
import app.map.RoutePolylineUpdater
import app.map.MapViewModel
import app.map.NoOpClickListener
import app.map.SpeedTextUpdater
import app.state.PolylineEvent
import units.SpeedUnit
import app.state.UiStateContent
import app.state.UiStateLoading
import app.speedmeter.SpeedStateHolder
import app.ui.ScreenCallback
import app.ui.ThemeColor
import app.ui.setGradientColors
import app.ui.setGone
import app.ui.setInvisible
import app.ui.setVisible
import app.util.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MapActivity: HomeBaseActivity<MapViewModel, MapBinding>() {
    companion object {
        const val DEFAULT_THEME_MODE = 0
    }

    /**
     * Gates every MapView lifecycle call below, including saving state. While this is false, the
     * MapView receives no onStart, onResume, onPause, onStop, onDestroy, onLowMemory or save calls
     * from this activity.
     */
    var isMapViewEnabled = false
    /**
     * Changed only through setTrackingEnabled, which keeps it in step with the selected state of
     * btnChangeMode.
     */
    var isTracking = false
    val logTag = "MapActivity========"
    /**
     * Both launchers are registered as property initializers, which runs during construction. The
     * Activity Result API requires registration before the activity reaches STARTED. Results go to
     * MapCallback with the selector shown.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MapCallback(this, 3))
    var isActive = true
    val otherResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MapCallback(this, 4))

    /**
     * Lazily created through viewModels(). createViewModel returns this same instance, so the base
     * class and this class share one view model.
     */
    private val viewModel: MapViewModel by viewModels()

    override fun inflateBinding(): MapBinding = MapBinding.inflate(layoutInflater)

    override fun createViewModel(): MapViewModel = viewModel

    /**
     * Does nothing unless the view model's showLiveCamGuide flag is set. Giving dummyView a click
     * listener makes it clickable, so taps on it are consumed rather than passed to the views
     * underneath.
     */
    fun setupLiveCamView() {
        if (viewModel.showLiveCamGuide) {
            binding.groupLiveCam?.setVisible()
            binding.btnTryLiveCam?.setOnClickListener(BindingClickListener(binding, this))
            binding.dummyView?.setOnClickListener(NoOpClickListener())
        }
    }

    /**
     * Copies the current camera position, keeping target and zoom, and resets bearing and tilt to
     * 0 so the map animates back to north-up and flat. If the map is not ready yet, nothing
     * happens.
     */
    fun resetMapRotation() {
        val map = viewModel.googleMap
        if (map != null) {
            val position = CameraPosition.Builder(map.cameraPosition).bearing(0f).tilt(0f).build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    /**
     * Idle layout: only the start label shows, the progress view and the stop, reset and
     * play/pause controls are hidden, and the start button becomes clickable again.
     */
    fun showIdleState() {
        binding.progressLoading?.setGone()
        binding.tvStart.setVisible()
        binding.tvStop.setGone()
        binding.tvReset.setGone()
        binding.tvPlayPause.setGone()
        binding.btnStart.isEnabled = true
    }

    /**
     * The three indicator methods share one colour choice: theme ordinals 0 to 6 map to fixed
     * colours, and a null theme falls back to the colorAstro attribute, or white if the attribute
     * cannot be resolved. They differ in the last SpeedTextUpdater argument and in which AppUtils
     * report they call. SpeedUnit.valueOf throws IllegalArgumentException if the stored preference
     * is not an enum constant name.
     */
    fun animateIndicatorStart(speed: Float) {

        val startScrollColor = when (viewModel.themeColor.value?.ordinal) {
            0 -> ContextCompat.getColor(this, R.color.colorLancelotSA)
            1 -> ContextCompat.getColor(this, R.color.colorNeon2SA)
            2 -> ContextCompat.getColor(this, R.color.colorLancelot2SA)
            3 -> ContextCompat.getColor(this, R.color.colorDazzle2SA)
            4 -> ContextCompat.getColor(this, R.color.colorDazzle3SA)
            5 -> ContextCompat.getColor(this, R.color.colorDazzle4SA)
            6 -> ContextCompat.getColor(this, R.color.colorNeon3SA)
            null -> MaterialColors.getColor(this, R.attr.colorAstro, Color.WHITE)
            else -> throw NoWhenBranchMatchedException()
        }

        AppUtils.reportSpeed(
            SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
            speed,
            SpeedTextUpdater(
                this,
                startScrollColor,
                0
            )
        )
    }

    /**
     * Same colour selection as the start variant, but it reports through reportDistance and passes
     * selector 1 to SpeedTextUpdater.
     */
    fun animateIndicatorStop(speed: Float) {

        val stopScrollColor = when (viewModel.themeColor.value?.ordinal) {
            0 -> ContextCompat.getColor(this, R.color.colorLancelotSA)
            1 -> ContextCompat.getColor(this, R.color.colorNeon2SA)
            2 -> ContextCompat.getColor(this, R.color.colorLancelot2SA)
            3 -> ContextCompat.getColor(this, R.color.colorDazzle2SA)
            4 -> ContextCompat.getColor(this, R.color.colorDazzle3SA)
            5 -> ContextCompat.getColor(this, R.color.colorDazzle4SA)
            6 -> ContextCompat.getColor(this, R.color.colorNeon3SA)
            null -> MaterialColors.getColor(this, R.attr.colorAstro, Color.WHITE)
            else -> throw NoWhenBranchMatchedException()
        }

        AppUtils.reportDistance(
            SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
            speed,
            SpeedTextUpdater(
                this,
                stopScrollColor,
                1
            )
        )
    }

    /**
     * Same as the start variant except that it passes selector 2 to SpeedTextUpdater.
     */
    fun animateIndicatorReset(speed: Float) {

        val resetScrollColor = when (viewModel.themeColor.value?.ordinal) {
            0 -> ContextCompat.getColor(this, R.color.colorLancelotSA)
            1 -> ContextCompat.getColor(this, R.color.colorNeon2SA)
            2 -> ContextCompat.getColor(this, R.color.colorLancelot2SA)
            3 -> ContextCompat.getColor(this, R.color.colorDazzle2SA)
            4 -> ContextCompat.getColor(this, R.color.colorDazzle3SA)
            5 -> ContextCompat.getColor(this, R.color.colorDazzle4SA)
            6 -> ContextCompat.getColor(this, R.color.colorNeon3SA)
            null -> MaterialColors.getColor(this, R.attr.colorAstro, Color.WHITE)
            else -> throw NoWhenBranchMatchedException()
        }

        AppUtils.reportSpeed(
            SpeedUnit.valueOf(AppPreferences.getSpeedUnit()),
            speed,
            SpeedTextUpdater(
                this,
                resetScrollColor,
                2
            )
        )
    }

    /**
     * Shows the loading dialog while a route request runs (isLoadingState true) and hides it
     * after.
     */
    fun updateLoadingState() {
        // A null value counts as not loading, so the dialog is hidden. LoadingDialog is a single
        // shared instance, so show and hide calls from any screen act on the same dialog.
        if (viewModel.isLoadingState.value == true) {
            LoadingDialog.getInstance().showDialog(this)
        } else {
            LoadingDialog.getInstance().hideDialog(this)
        }
    }

    /**
     * Writes the flag and the button's selected state together, so the mode button always reflects
     * the tracking flag.
     */
    fun setTrackingEnabled(isEnabled: Boolean) {
        isTracking = isEnabled
        binding.btnChangeMode.isSelected = isEnabled
    }

    /**
     * Each button is bound to a MapClickListener with its own selector, and some listeners also
     * receive the binding. Views declared nullable in the binding use safe calls, so a layout
     * without one of those views simply gets no listener.
     */
    override fun setupListeners() {
        binding.btnPremium?.setOnClickListener(MapClickListener(this, 0))
        binding.btnMyLocation?.setOnClickListener(MapClickListener(this, 10))
        binding.btnCenterIndicator?.setOnClickListener(MapClickListener(this, 11))
        binding.btnStart.setOnClickListener(BindingClickListener(this, binding))
        binding.tvPlayPause.setOnClickListener(MapClickListener(this, 12))
        binding.tvReset.setOnClickListener(MapClickListener(this, 13))
        binding.btnMapStyle.setOnClickListener(MapClickListener(this, 14))
        binding.btnChangeMode.setOnClickListener(MapClickListener(this, 15))
        binding.tvTrips.setOnClickListener(MapClickListener(this, 16))
        binding.tvSettings.setOnClickListener(MapClickListener(this, 17))
        binding.btnListSessions.setOnClickListener(MapClickListener(this, 1))
        binding.btnRoute.setOnClickListener(MapClickListener(this, 2))
        binding.btnToggleFocus.setOnClickListener(MapClickListener(this, 3))
        binding.btnLineAlert.setOnClickListener(MapClickListener(this, binding, 4))
        binding.btnSideButtons.setOnClickListener(MapClickListener(this, 5))
        binding.btnBluetooth.setOnClickListener(MapClickListener(this, 6))
        binding.btnVolumeUp?.setOnClickListener(MapClickListener(this, binding, 7))
        binding.btnVolumeDown?.setOnClickListener(MapClickListener(this, binding, 8))
        binding.btnVolumeMute?.setOnClickListener(MapClickListener(this, binding, 9))
    }

    /**
     * All observers use this activity as the LifecycleOwner, so LiveData delivers values only
     * while the activity is at least started and removes the observers on destroy. isLoadingState,
     * refreshIntervalSource and currentLocation each have two registrations, and each registration
     * receives every change separately.
     */
    override fun observeViewModel() {
        viewModel.apply {
            isLoadingState.observe(this@MapActivity, FunctionObserver(1, CallbackRunnable(this@MapActivity, 1)))
            trackPoints.observe(this@MapActivity, FunctionObserver(0, RoutePolylineUpdater(this@MapActivity, this)))
            refreshIntervalSource.observe(this@MapActivity, FunctionObserver(7, CallbackRunnable(this@MapActivity, 7)))
            currentLocation.observe(this@MapActivity, FunctionObserver(8, CallbackRunnable(this@MapActivity, 8)))
            // Inside apply, this refers to the view model, so LambdaBlock receives the view model
            // rather than the activity.
            nightModeLive.observe(this@MapActivity) { LambdaBlock(this, 21).invoke(it) }
            refreshIntervalSource.observe(this@MapActivity, FunctionObserver(9, CallbackRunnable(this@MapActivity, 9)))
            speedUnitLive.observe(this@MapActivity, FunctionObserver(10, CallbackRunnable(this@MapActivity, 10)))
            isLoadingState.observe(this@MapActivity, FunctionObserver(11, CallbackRunnable(this@MapActivity, 11)))
            navigationEventStream.observe(this@MapActivity, FunctionObserver(12, CallbackRunnable(this@MapActivity, 12)))
            // The arguments are in the opposite order from the trackPoints registration: the view
            // model comes first, then the activity.
            currentLocation.observe(this@MapActivity, FunctionObserver(1, RoutePolylineUpdater(this, this@MapActivity)))
            speedLiveDataView.observe(this@MapActivity, FunctionObserver(2, CallbackRunnable(this@MapActivity, 2)))
            warningLiveDataView.observe(this@MapActivity, FunctionObserver(3, CallbackRunnable(this@MapActivity, 3)))
            routeLiveDataView.observe(this@MapActivity, FunctionObserver(4, CallbackRunnable(this@MapActivity, 4)))
            trafficLiveDataView.observe(this@MapActivity, FunctionObserver(5, CallbackRunnable(this@MapActivity, 5)))
            themeColor.observe(this@MapActivity, FunctionObserver(6, CallbackRunnable(this@MapActivity, 6)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as the owner, so the back callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 3))

        binding.tvTitle?.setGradientColors(
            MaterialColors.getColor(this, R.attr.textGradientStart, Color.WHITE),
            MaterialColors.getColor(this, R.attr.textGradientEnd, Color.WHITE)
        )

        // The logo resource is chosen by the ordinal of the theme stored in preferences. valueOf
        // throws if the stored name is not a ThemeColor constant.
        binding.imgThemeLogo?.let { imgThemeLogo ->
            val themeColor = ThemeColor.valueOf(AppPreferences.getThemeColor())
            imgThemeLogo.setImageResource(
                when (themeColor.ordinal) {
                    0 -> 2131231242
                    1 -> 2131231243
                    2 -> 2131231244
                    3 -> 2131231245
                    4 -> 2131231246
                    5 -> 2131231247
                    6 -> 2131231248
                    else -> throw NoWhenBranchMatchedException()
                }
            )
        }

        // The premium button is shown only to users who are not premium.
        binding.btnPremium?.visibility = if (!AppPreferences.isPremium()) View.VISIBLE else View.GONE

        // Flips the side-button selection once at startup. btnToggleFocus appears only if
        // currentLocation already holds a value at that moment.
        toggleSideButtons()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MapCallback(this, 2))
        // post defers the runnable until the root view has been attached and laid out. It receives
        // savedInstanceState so map setup can restore earlier state.
        binding.root.post(UiRunnable(8, savedInstanceState, this))

        // SpeedStateHolder is referenced statically, so these streams outlive this activity. Tying
        // the observers to this lifecycle stops updates from reaching a destroyed screen.
        SpeedStateHolder.speedData.observe(this, FunctionObserver(13, CallbackRunnable(this, 13)))
        SpeedStateHolder.eventData.observe(this, FunctionObserver(16, CallbackRunnable(this, 16)))
        SpeedStateHolder.statusData.observe(this, FunctionObserver(25, CallbackRunnable(this, 25)))
        SpeedStateHolder.distanceData.observe(this, FunctionObserver(19, CallbackRunnable(this, 19)))
        SpeedStateHolder.alertData.observe(this, FunctionObserver(28, CallbackRunnable(this, 28)))

        // Opened from the live camera entry point: show the guide right away
        if (intent.getBooleanExtra("try_live_cam", false)) {
            // The flag is set before setupLiveCamView runs because that method returns early
            // unless showLiveCamGuide is true.
            viewModel.setShowLiveCamGuide(true)
            setupLiveCamView()
        }
    }

    /**
     * Runs in viewModelScope on the IO dispatcher, so the load survives activity recreation and is
     * cancelled only when the view model is cleared. onLoaded is built on the main thread before
     * the launch.
     */
    fun loadDataInBackground() {
        val vm = viewModel
        val onLoaded = CallbackRunnable(this, 21)
        vm.viewModelScope.launch(Dispatchers.IO) {
            vm.loadData(onLoaded)
        }
    }

    /**
     * Refreshes the tracking/navigation visibility on every location update, but fills in the ETA
     * fields only while navigating toward a direction that has a target point.
     */
    fun updateEta(location: LiteLocation) {
        updateStateUi(SpeedStateHolder.eventData.value)
        if (!viewModel.isNavigating) {
            return
        }

        val currentDirection = viewModel.currentDirection
        if (currentDirection != null) {
            // Returns without touching the ETA fields if the direction has no target point, so
            // they keep their previous text.
            val destination = currentDirection.toLatlng ?: return

            val distanceMeters = AppUtils.haversineDistance(
                location.lat, location.lon,
                destination.latitude, destination.longitude
            ).toFloat()

            // Falls back to a slow walking pace when no average speed is known yet
            val speedMetersPerSecond = SpeedStateHolder.speedData.value?.avgSpeed?.takeIf { it > 0f } ?: 0.3f
            // Worked example: 1800 m at the 0.3 fallback gives 6000 s.
            val etaSeconds = distanceMeters / speedMetersPerSecond

            val hour = getString(R.string.hour)
            val minute = getString(R.string.minute)

            // ETA
            val totalSeconds = etaSeconds.toInt()
            // For 6000 s: hours = 1 and minutes = 2400 / 60 = 40, giving "1 <hour> 40 <minute>".
            // For 20 s both values are 0, and the isEmpty check still adds "0 <minute>", so the
            // duration text is never empty.
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val parts = ArrayList<String>()
            if (hours > 0) {
                parts.add("$hours $hour")
            }
            if (minutes > 0 || parts.isEmpty()) {
                parts.add("$minutes $minute")
            }
            val durationFormatted = parts.joinToString(" ")

            // The distance is formatted in the view model's speed unit. The arrival clock is the
            // current time plus the ETA, shown as 24-hour HH:mm in the device locale.
            val distanceFormatted = AppUtils.formatDistance(viewModel.speedUnit, distanceMeters, false)
            val eta = System.currentTimeMillis() + (etaSeconds * 1000).toLong()
            val arrivalFormatted = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(eta))

            with(binding) {
                txtWayDistance.text = distanceFormatted
                txtWayTime.text = durationFormatted
                txtWayEta.text = arrivalFormatted
            }
        }
    }

    fun toggleSideButtons() {
        binding.btnSideButtons.apply {
            // Flipping isSelected is the only toggle state. Session list and route buttons follow
            // it directly.
            isSelected = !isSelected

            binding.btnListSessions.isVisible = isSelected
            binding.btnRoute.isVisible = isSelected
            // The report-alert button also needs a known location. Toggling the side buttons on
            // before the first fix keeps it hidden.
            binding.btnToggleFocus.isVisible = viewModel.currentLocation.value != null && isSelected
        }
    }

    /**
     * For a loading event or no event, exactly one of the tracking group and the navigation layout
     * is visible, chosen by isNavigating. For content, tracking is shown and navigation hidden
     * whatever the navigation flag is. Any other event type leaves both views unchanged.
     */
    fun updateStateUi(isTrack: PolylineEvent?) {
        val layoutNavigation = binding.layoutNavigation
        val groupTracking = binding.groupTracking
        when (isTrack) {
            is UiStateLoading, null -> {
                groupTracking?.visibility = if (!viewModel.isNavigating) View.VISIBLE else View.GONE
                layoutNavigation.visibility = if (viewModel.isNavigating) View.VISIBLE else View.GONE
            }
            is UiStateContent -> {
                groupTracking?.setVisible()
                layoutNavigation.setGone()
            }
            else -> {}
        }
    }

    fun drawRoute(route: Route) {
        // Both conditions are required. Without a map there is nothing to draw on, and routes are
        // drawn only during navigation.
        if (viewModel.googleMap != null && viewModel.isNavigating) {
            val vm = viewModel
            // OSRM gives [longitude, latitude]; the simplifier reads [latitude, longitude].
            val coordinates = route.geometry.coordinates.map { listOf(it[1], it[0]) }
            val onRouteReady = ScreenCallback(this, vm, route, 4)
            // The points are built off the main thread. ScreenCallback receives the route and view
            // model to apply the result afterwards.
            vm.viewModelScope.launch(Dispatchers.IO) {
                vm.buildRoutePoints(coordinates, onRouteReady)
            }
        }
    }

    /**
     * Loading sets the play/pause selection immediately and runs the UiRunnable after 500 ms.
     * Content first switches to the busy layout through the null branch, then returns to idle
     * after 750 ms. Null or any other event shows the busy layout: progress visible, start label
     * made invisible so it keeps its space, other controls gone, and the start button disabled.
     */
    fun showPlayState(isPlaying: PolylineEvent?) {
        val tvPlayPause = binding.tvPlayPause
        when (isPlaying) {
            is UiStateLoading -> {
                Handler(Looper.getMainLooper()).postDelayed(UiRunnable(5, binding, this), 500L)
                tvPlayPause.isSelected = isPlaying.selected
            }
            is UiStateContent -> {
                showPlayState(null)
                Handler(Looper.getMainLooper()).postDelayed({ showIdleState() }, 750L)
            }
            else -> {
                binding.progressLoading?.setVisible()
                binding.tvStart.setInvisible()
                binding.tvStop.setGone()
                binding.tvReset.setGone()
                tvPlayPause.setGone()
                binding.btnStart.isEnabled = false
            }
        }
    }

    fun setupMap(map: GoogleMap) {
        // The cluster manager is stored on the view model and read back before use. The same
        // instance also serves as the camera-idle listener, so clusters are recomputed whenever
        // the camera stops moving.
        viewModel.pendingJob = ClusterManager(this, map)
        val clusterManager = viewModel.pendingJob
        if (clusterManager != null) {
            map.setOnMapClickListener(MapCallback(this, 0))
            map.setOnCameraIdleListener(viewModel.pendingJob)
            // Items are grouped by their type field before clustering.
            clusterManager.setAlgorithm(NestedClusterStore { item -> item.type })
            // associate treats each alert icon entry as a key/value pair. If two entries share a
            // key, the later one wins.
            val markerIcons = viewModel.alertIcons.associate { it }
            clusterManager.setRenderer(
                MapClusterRenderer(this, map, clusterManager, markerIcons, viewModel.cameraIconLazy.value)
            )
            // Single-item clicks and cluster clicks share MapCallback selector 1.
            clusterManager.setOnClusterItemClickListener(MapCallback(this, 1))
            clusterManager.setOnClusterClickListener(MapCallback(this, 1))
        }
    }

    // Lifecycle management
    override fun onStart() {
        super.onStart()
        // MapView requires its host to forward lifecycle events. Every forwarding call below is
        // skipped while isMapViewEnabled is false.
        if (isMapViewEnabled) binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()

        // Landscape hides the status bar and portrait shows it again. API 30 and above use
        // WindowInsetsController, and older versions toggle FLAG_FULLSCREEN.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.show(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        // Runs before the ad check so the early return below cannot stop the map from resuming.
        if (isMapViewEnabled) binding.mapView.onResume()

        // In landscape, ads load only when the remote flag allows a landscape banner. Otherwise
        // onResume ends here.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            !RemoteConfig.getInstance().getBoolean("is_show_landscape_banner")) return


        // Remote value 1 selects a banner, and 0 or any other value selects a native ad. For
        // example, 2 falls through to Native.
        val typeAds = when (RemoteConfig.getInstance().getLong("home_ads_type").toInt()) {
            0 -> AdType.Native
            1 -> AdType.Banner
            else -> AdType.Native
        }

        if (typeAds == AdType.Native) {
            NativeAdBinder.instance.showNativeBanner(this, binding.nativeAd)
        } else {
            // A banner loads only when there is an active network that reports capabilities.
            // Without one, nothing is requested. The native path has no such check.
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null && connectivityManager.getNetworkCapabilities(activeNetwork) != null) {
                BannerAdLoader.instance.loadBanner(this, binding.banner.bannerContainer as LinearLayout, null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (isMapViewEnabled) binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (isMapViewEnabled) binding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isMapViewEnabled) binding.mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (isMapViewEnabled) binding.mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isMapViewEnabled) {
            // Reuses a bundle already stored under the key, otherwise creates one. MapView writes
            // its state into that bundle, which is then stored back on outState.
            val mapViewBundle = outState.getBundle("MapViewBundleKey") ?: Bundle()
            binding.mapView.onSaveInstanceState(mapViewBundle)
            outState.putBundle("MapViewBundleKey", mapViewBundle)
        }
    }

}
