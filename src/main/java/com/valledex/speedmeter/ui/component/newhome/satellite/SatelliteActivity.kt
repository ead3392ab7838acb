package com.valledex.speedmeter.ui.component.newhome.satellite

import android.annotation.SuppressLint
import android.location.Geocoder
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.callback.CallbackDispatcher
import app.locationsearch.JsConsoleClient
import app.locationsearch.SatelliteClickListener
import app.locationsearch.SatelliteUiCallback
import app.locationsearch.SearchEditorActionListener
import app.locationsearch.SearchLocationViewModel
import app.locationsearch.WebBridge
import app.track.ActivityBackCallback
import app.track.FunctionObserver
import app.ui.binding.SatelliteBinding
import app.ui.hideKeyboard
import app.ui.setGone
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import java.util.Locale

/**
 * The satellite tab: a globe page (assets/satellite/index.html) in a WebView that talks to the
 * app through WebBridge, with place and live-cam search, live-cam markers, spin, zoom and
 * my-location.
 */
class SatelliteActivity : HomeBaseActivity<SearchLocationViewModel, SatelliteBinding>() {

    val viewModel: SearchLocationViewModel by viewModels()

    /** Whether the globe turns by itself; the spin button toggles it. */
    var earthSpinning = false

    /** True while the live-cam markers are on the globe; only then do globe clicks count. */
    var locationPending = false

    /** Voice search; the recognised text goes into the search box (CallbackDispatcher 15). */
    val voiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CallbackDispatcher(this, 15).onActivityResult(it)
    }

    override fun inflateBinding(): SatelliteBinding = SatelliteBinding.inflate(layoutInflater)

    override fun createViewModel(): SearchLocationViewModel = viewModel

    override fun setupListeners() {
        binding.tvShowLive.setOnClickListener(SatelliteClickListener(this, binding, 0))
        binding.tvHideLive.setOnClickListener(SatelliteClickListener(this, binding, 1))
        binding.btnMyLocation.setOnClickListener(SatelliteClickListener(this, binding, 2))
        binding.btnVoice.setOnClickListener(SatelliteClickListener(this, binding, 3))
        binding.spinControl.setOnClickListener(SatelliteClickListener(this, binding, 4))
        binding.btnZoomIn.setOnClickListener(SatelliteClickListener(this, binding, 5))
        binding.btnZoomOut.setOnClickListener(SatelliteClickListener(this, binding, 6))
        binding.btnPremium.setOnClickListener(SatelliteClickListener(this, binding, 7))
        binding.btnTabSpeedometer.setOnClickListener(SatelliteClickListener(this, binding, 8))
        binding.btnTabMap.setOnClickListener(SatelliteClickListener(this, binding, 9))
        binding.btnTabHistory.setOnClickListener(SatelliteClickListener(this, binding, 10))
        binding.edtSearch.setOnEditorActionListener(SearchEditorActionListener(0, binding, this))
        binding.btnCloseSearch.setOnClickListener {
            // Closing the search empties the box and the results.
            binding.edtSearch.text?.clear()
            viewModel.searchStarted = false
            viewModel.firstSearch = true
            binding.rvPlaces.setGone()
            binding.tvNoResult.setGone()
            updateButtonVisibility(false)
            hideKeyboard(binding.edtSearch, this)
        }
    }

    override fun observeViewModel() {
        viewModel.itemsListLiveData.observe(this, FunctionObserver(3, SatelliteUiCallback(this, 3)))
        viewModel.addressLine.observe(this, FunctionObserver(5, SatelliteUiCallback(this, 5)))
        viewModel.themeColor.observe(this, FunctionObserver(6, SatelliteUiCallback(this, 6)))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 4))
        viewModel.geocoder = Geocoder(this, Locale.getDefault())
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webChromeClient = JsConsoleClient()
            addJavascriptInterface(WebBridge(this@SatelliteActivity, binding), "Android")
            loadUrl(PAGE_URL)
        }
    }

    override fun onDestroy() {
        binding.webView.removeJavascriptInterface("Android")
        binding.webView.destroy()
        super.onDestroy()
    }

    /** The page's calls arrive on a background thread and are dropped once this is gone. */
    fun isAlive(): Boolean = !isFinishing && !isDestroyed

    fun stopEarthSpin2() {
        earthSpinning = false
        binding.lottieAnimation.pauseAnimation()
        binding.webView.evaluateJavascript("stopEarthSpin();", null)
    }

    /** Sets the camera's distance to the ground, in metres. */
    fun animateRange(range: Double) {
        binding.webView.evaluateJavascript("setMapRange($range);", null)
    }

    /** Flies the camera over a point, keeping the range. */
    fun animateTo(latitude: Double, longitude: Double) {
        binding.webView.evaluateJavascript("flyTo($latitude, $longitude);", null)
    }

    /** A picked place: the search closes and the camera flies there, close to the ground. */
    fun showLocation(latitude: Double, longitude: Double) {
        stopEarthSpin2()
        binding.rvPlaces.setGone()
        hideKeyboard(binding.edtSearch, this)
        binding.webView.evaluateJavascript("flyTo($latitude, $longitude, $PLACE_RANGE);", null)
    }

    /**
     * While a search runs (layoutSearch) only its progress shows; then either the results or, for
     * an empty result, the "no result" text.
     */
    fun updateVisibility(layoutSearch: Boolean, isEmpty: Boolean) {
        binding.pbSearch.isVisible = layoutSearch
        binding.rvPlaces.isVisible = !layoutSearch && !isEmpty
        binding.tvNoResult.isVisible = !layoutSearch && isEmpty
    }

    /** Shows the close-search button (and the search progress) once a search was submitted. */
    fun updateButtonVisibility(searching: Boolean) {
        binding.btnCloseSearch.isVisible = searching
        if (searching) updateVisibility(layoutSearch = true, isEmpty = false) else binding.pbSearch.isVisible = false
    }

    companion object {
        const val PAGE_URL = "file:///android_asset/satellite/index.html"

        /** Camera range, in metres, over a picked place. */
        const val PLACE_RANGE = 2000.0
    }
}
