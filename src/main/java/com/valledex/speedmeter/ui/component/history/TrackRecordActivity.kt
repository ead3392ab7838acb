/*
 * Shows one saved track: it builds its view binding by hand, starts the embedded map view and
 * forwards its lifecycle events to it, and loads the track both by id through the view model and
 * from a record passed in the intent. Clicks, back presses, map readiness and view model updates
 * go to handler objects that are given this activity. When map is non-null, drawTrackOnMap fits
 * the camera to the points and adds a marker at the last point and a polyline through all of them,
 * each only once.
 */
package com.valledex.speedmeter.ui.component.history

import app.ui.ItemClickHandler
import app.ui.setTopMargin
import app.ui.binding.TrackRecordBinding
import app.track.ActionClickListener
import app.track.ActionRunnable
import app.track.ActivityBackCallback
import app.track.FunctionObserver
import app.track.MapReadyCallback
import app.track.TrackRecordViewModel
import app.track.ViewWidthAdjuster
import app.ads.AppPreferences
import app.ads.NativeAdLoader
import androidx.core.content.ContextCompat
import android.graphics.Color
import com.google.android.material.color.MaterialColors
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.CustomMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackRecordActivity : BaseActivity<TrackRecordViewModel, TrackRecordBinding>() {

    /**
     * Created lazily on first access and kept across configuration changes; createViewModel hands
     * back this same instance.
     */
    val viewModel: TrackRecordViewModel by viewModels()
    /**
     * drawTrackOnMap draws nothing while this is null.
     */
    var map: GoogleMap? = null
    var polyline: Polyline? = null
    /**
     * Read only when the polyline is first built, so changing it later leaves an existing line as
     * it is.
     */
    var geodesic = false
    /**
     * Each required child is looked up in turn while id holds the id being checked; the first null
     * leaves the run block with id still naming the absent view. Three lookups are checked for
     * presence only and not passed to the binding.
     */
    override fun inflateBinding(): TrackRecordBinding {
        val view = layoutInflater.inflate(2131558446, null, false)
        var id = 2131361966
        run {
            val clInfo = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = 2131362196
            val ivAction = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@run
            id = 2131362218
            val ivOption = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@run
            id = 2131362324
            val mapView = ViewBindings.findChildViewById(view, id) as CustomMapView? ?: return@run
            id = 2131362573
            val adContainer = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@run
            id = 2131362760
            ViewBindings.findChildViewById(view, id) as ScrollView? ?: return@run
            id = 2131362827
            val toolbar = ViewBindings.findChildViewById(view, id) as Toolbar? ?: return@run
            id = 2131362848
            val tvDate = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362873
            val tvDistance = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362877
            val tvDuration = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362886
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362888
            val tvAvgSpeed = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362889
            val tvMaxSpeed = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362914
            val tvStartTime = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362925
            val tvTrackName = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362995
            val tvEndTime = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131362997
            ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131363000
            val tvStartAddress = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131363001
            val tvEndAddress = ViewBindings.findChildViewById(view, id) as TextView? ?: return@run
            id = 2131363035
            val viewStart = ViewBindings.findChildViewById(view, id) as View? ?: return@run
            id = 2131363040
            val viewEnd = ViewBindings.findChildViewById(view, id) as View? ?: return@run
            // Reached only when every lookup succeeded; the root must be a ConstraintLayout or the
            // cast throws.
            return TrackRecordBinding(
                view as ConstraintLayout,
                clInfo,
                ivAction,
                ivOption,
                mapView,
                adContainer,
                toolbar,
                tvDate,
                tvDistance,
                tvDuration,
                tvAvgSpeed,
                tvMaxSpeed,
                tvStartTime,
                tvTrackName,
                tvEndTime,
                tvStartAddress,
                tvEndAddress,
                viewStart,
                viewEnd,
            )
        }
        // The resource name of the last id tried makes the message point at the view that was not
        // found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createViewModel(): TrackRecordViewModel = viewModel

    /**
     * The adjuster is registered on the title's view tree observer, so it is called on each global
     * layout pass for as long as it stays registered.
     */
    override fun setupListeners() {
        val adjuster = ViewWidthAdjuster(binding)
        binding.titleText.viewTreeObserver.addOnGlobalLayoutListener(adjuster)
        binding.toolbar.setNavigationOnClickListener(ActionClickListener(this, 0))
        binding.titleEndView.setOnClickListener(ActionClickListener(this, 1))
        binding.menuButton.setOnClickListener(ItemClickHandler(9, this, binding))
    }

    /**
     * Observed with this activity as lifecycle owner, so updates arrive only while it is started
     * and stop once it is destroyed.
     */
    override fun observeViewModel() {
        viewModel.locations.observe(this, FunctionObserver(0, ActionRunnable(this, 6)))
        viewModel.trackRecord.observe(this, FunctionObserver(0, ActionRunnable(this, 7)))
    }

    override fun setToolbarTitle(resId: Int) {
        binding.toolbar.setTopMargin(resId)
    }

    /**
     * The drawable is drawn at its intrinsic size onto an ARGB_8888 bitmap because the map marker
     * and cap take bitmap descriptors; null comes back when getDrawable gives null. A drawable
     * with no intrinsic size reports -1, which createBitmap rejects.
     */
    fun getBitmapDescriptor(id: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(this, id) ?: return null
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, DEFAULT_VALUE))

        // The map view needs its own onCreate with the saved state before getMapAsync; the
        // lifecycle overrides below keep forwarding the rest.
        binding.mapView.apply {
            onCreate(savedInstanceState)
            getMapAsync(MapReadyCallback(this@TrackRecordActivity))
        }
        with(viewModel) {
            // Falls back to -1 when no id extra was sent, and that value is still passed to
            // getTrackById.
            val trackId = intent.getIntExtra("extra_track_id", -1)
            val onTrackLoaded = ActionRunnable(this@TrackRecordActivity, 1)
            // The lookup runs on the IO dispatcher in viewModelScope, so clearing the view model
            // cancels it; launch returns at once, so openRecord below is reached without waiting
            // for the result.
            viewModelScope.launch(Dispatchers.IO) {
                onTrackLoaded(getTrackById(trackId))
            }
            @Suppress("DEPRECATION")
            val trackRecord: TrackRecord? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("extra_track_record", TrackRecord::class.java)
            } else {
                intent.getParcelableExtra("extra_track_record")
            }
            openRecord(trackRecord, this@TrackRecordActivity)
        }
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        NativeAdLoader.loadNativeAd(
            nativeAdLoader = NativeAdLoader.instance,
            activity = this,
            layoutContainer = binding.adContainer,
            code = "screen_history",
        )
        binding.mapView.onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map state goes into the same bundle that onCreate later hands back to
        // mapView.onCreate.
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    var marker: Marker? = null
    /**
     * The camera fits the bounds of all points with 100 px of padding; an empty list makes
     * builder.build() throw before anything is drawn.
     */
    fun drawTrackOnMap(locations: List<LocationData>) {
        map?.let { googleMap ->
            val latLngList = locations.map { LatLng(it.lat, it.lon) }
            val builder = LatLngBounds.Builder()
            for (latLng in latLngList) {
                builder.include(latLng)
            }
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    100,
                ),
            )
            // The marker and polyline are made only on the first call; later calls move the camera
            // but keep the first marker position and line points.
            if (marker == null) {
                marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(latLngList.last())
                        .icon(getBitmapDescriptor(R.drawable.img_marker_location))
                        .title(""),
                )
            }

            if (polyline == null) {
                val polylineOptions = PolylineOptions().apply {
                    geodesic(geodesic)
                    getBitmapDescriptor(R.drawable.shape_grey_track_start_cap)?.let {
                        startCap(CustomCap(it))
                    }
                    endCap(RoundCap())
                    jointType(JointType.ROUND)
                    addAll(latLngList)
                    width(10f)
                    zIndex(100f)
                    // The color follows the theme attribute chosen in BaseActivity, with white
                    // used when the attribute is absent; visibility is fixed from the preference
                    // at build time.
                    color(MaterialColors.getColor(this@TrackRecordActivity, R.attr.colorInversePrimary, Color.WHITE))
                    visible(AppPreferences.isRouterTrackingOnMap())
                }

                polyline = googleMap.addPolyline(polylineOptions)
            }
        }
    }
}
