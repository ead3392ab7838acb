/*
 * Shows a map centered on coordinates passed in the "lat" and "lon" intent extras, with a marker,
 * a clickable address line and a banner ad in the info panel. onCreate builds the map
 * asynchronously through getMapAsync and reads the coordinates, and onMapReady later stores the
 * map, places the marker, moves the camera, applies a raw style and routes map taps to
 * CallbackDispatcher. The googleMap, marker, latitude and longitude fields hold this state. Every
 * lifecycle override forwards to the MapView, which the Maps SDK needs in order to create, run,
 * save and release the map.
 */
package com.valledex.speedmeter.ui.component.picklocation

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ads.BannerAdLoader
import app.callback.CallbackDispatcher
import app.listeners.ClickDispatcher
import app.location.LocationViewModel
import app.ui.ItemClickHandler
import app.ui.binding.MapScreenBinding
import app.ui.binding.MapToolbarBinding
import app.ui.setTopMargin
import com.valledex.speedmeter.ui.base.BaseActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class PickLocationActivity : BaseActivity<LocationViewModel, MapScreenBinding>(), OnMapReadyCallback {

    val viewModel: LocationViewModel by viewModels()

    override fun createViewModel(): LocationViewModel = viewModel

    // Looks up every required view and fails with the name of the first one missing
    override fun inflateBinding(): MapScreenBinding {
        // id holds the ID of the view currently being looked up, so the exception at the end names
        // the first view that was not found.
        val view = layoutInflater.inflate(2131558437, null, false)
        var id = 2131361908
        val infoPanelView = ViewBindings.findChildViewById<android.view.View>(view, 2131361908)
        if (infoPanelView != null) {
            // The info panel is an included layout, so it gets its own MapToolbarBinding, and
            // onCreate uses that binding's bannerContainer for the banner.
            val infoPanel = MapToolbarBinding.bind(infoPanelView)
            id = 2131362181
            val markerIcon = ViewBindings.findChildViewById(view, 2131362181) as ImageView?
            if (markerIcon != null) {
                id = 2131362324
                val mapView = ViewBindings.findChildViewById(view, 2131362324) as MapView?
                if (mapView != null) {
                    id = 2131362859
                    val addressText = ViewBindings.findChildViewById(view, 2131362859) as TextView?
                    if (addressText != null) {
                        return MapScreenBinding(view as ConstraintLayout, infoPanel, markerIcon, mapView, addressText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        binding.markerIcon.setOnClickListener(ClickDispatcher(this, 12))
        // Unlike the marker icon's click listener, the address click handler also receives the
        // binding.
        binding.addressText.setOnClickListener(ItemClickHandler(17, binding, this))
    }

    override fun observeViewModel() {}

    override fun setToolbarTitle(titleRes: Int) {
        binding.markerIcon.setTopMargin(titleRes)
    }

    /**
     * Set only in onMapReady; reading it before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var googleMap: GoogleMap
    /**
     * Null until onMapReady adds a marker; the old marker is removed before a new one is added, so
     * that path keeps at most one marker on the map.
     */
    var marker: Marker? = null
    /**
     * Both stay 0.0 until onCreate reads the extras, and a missing extra also gives 0.0 through
     * INITIAL_STATE.
     */
    var latitude = 0.0
    var longitude = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved state goes to the MapView first, and getMapAsync then delivers the GoogleMap
        // to onMapReady through the OnMapReadyCallback this activity implements.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync(this)

        latitude = intent.getDoubleExtra("lat", INITIAL_STATE.toDouble())
        longitude = intent.getDoubleExtra("lon", INITIAL_STATE.toDouble())

        BannerAdLoader.instance.loadBanner(this, binding.infoPanel.bannerContainer, null)
    }

    override fun onDestroy() {
        // The MapView is destroyed before the activity's own teardown.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        // setMyLocationEnabled needs location permission, so the my-location layer, the marker and
        // the camera move all depend on ACCESS_FINE_LOCATION; without it the map shows its default
        // position with no marker.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.setMyLocationEnabled(true)

            val fixedHCMUTE = LatLng(latitude, longitude)
            marker?.remove()
            marker = googleMap.addMarker(
                MarkerOptions()
                    .position(fixedHCMUTE)
                    .title(null)
            )
            // Animates to the stored coordinates at zoom level 15 rather than jumping there.
            googleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    fixedHCMUTE,
                    15f
                )
            )
        }
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        // If the raw style resource is missing, the exception is printed and the map keeps its
        // default style.
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, 2131820562))
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        // Map taps are handed to CallbackDispatcher along with this activity.
        googleMap.setOnMapClickListener(CallbackDispatcher(this, 23))
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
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

    companion object {
        /**
         * Used as the fallback for both coordinate extras, converted to 0.0.
         */
        const val INITIAL_STATE = 0
    }
}
