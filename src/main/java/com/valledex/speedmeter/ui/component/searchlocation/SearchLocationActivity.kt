/*
 * Runs a place-search screen in which the text input drives a searching flag on the view model,
 * and showSearchState shows history, results, progress and empty text from that flag. Non-empty
 * input with online search enabled launches PlacesSearchCoroutine on Dispatchers.IO and keeps its
 * Job in searchJob, so a newer query or a cleared input cancels it. Otherwise the results are
 * cleared and republished for the query. onCreate reads an optional LatLng extra, posts it,
 * reverse-geocodes it when present, loads history in the background, and registers a back callback
 * and a keyboard-height listener. Observers and listeners hand off to SearchLocationListener,
 * ActivityClickListener and SearchBarClickListener by integer index.
 */
package com.valledex.speedmeter.ui.component.searchlocation

import androidx.viewbinding.ViewBindings
import app.ui.setTopMargin
import app.places.PlacesAdapter
import app.watcher.CallbackTextWatcher

import app.ui.binding.SearchScreenBinding

import app.track.ActivityBackCallback
import app.track.FunctionObserver


import app.ads.NativeAdLoader

import app.callback.CallbackDispatcher

import android.graphics.Rect
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.valledex.speedmeter.ui.base.BaseActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.locationsearch.SearchEditorActionListener

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import searchlocation.SearchLocationViewModel
import searchlocation.ActivityClickListener
import searchlocation.SearchBarClickListener
import searchlocation.PlacesSearchCoroutine
import searchlocation.LoadHistoryCoroutine
import searchlocation.GeocodeCoroutine2
import searchlocation.SearchLocationListener

class SearchLocationActivity : BaseActivity<SearchLocationViewModel, SearchScreenBinding>() {

    /**
     * registerForActivityResult must be called before the activity is STARTED, and a property
     * initializer meets that. Each result goes to CallbackDispatcher with selector 25.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CallbackDispatcher(this, 25).onActivityResult(it)
    }
    /**
     * Created lazily and kept across configuration changes; createViewModel returns this same
     * instance.
     */
    val viewModel by viewModels<SearchLocationViewModel>()

    override fun createViewModel(): SearchLocationViewModel = viewModel

    // The running search; a newer query cancels it.
    private var searchJob: Job? = null

    companion object {
        const val REQUEST_CODE = 0
    }

    // History views show while not searching; the result list shows while searching and not loading.
    fun showSearchState(isLoading: Boolean = false, showEmpty: Boolean = false) {
        // Example: isSearching true with isLoading true hides errorText, suggestionsList and
        // resultsList and shows only progressBar; with isSearching false and both flags false,
        // only errorText and suggestionsList show.
        binding.run {
            errorText.visibility = if (!viewModel.isSearching) View.VISIBLE else View.GONE
            suggestionsList.visibility = if (!viewModel.isSearching) View.VISIBLE else View.GONE
            resultsList.visibility = if (viewModel.isSearching && !isLoading) View.VISIBLE else View.GONE
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            emptyText.visibility = if (showEmpty) View.VISIBLE else View.GONE
            // Emptying the adapter while loading means the list, once shown again, holds only the
            // new results rather than the previous ones.
            if (isLoading) {
                (resultsList.adapter as? PlacesAdapter)?.update(ArrayList(), false, "")
            }
        }
    }

    // Binds every required child view; reports the first missing one by its resource name.
    override fun inflateBinding(): SearchScreenBinding {
        val view = layoutInflater.inflate(2131558440, null, false)
        // id tracks the view being looked up, so an early exit leaves it naming the missing view
        // for the error message.
        var id = 2131362053
        run bind@{
            val searchInput = ViewBindings.findChildViewById(view, id) as TextInputEditText? ?: return@bind
            id = 2131362242
            val clearButton = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@bind
            id = 2131362243
            val secondIcon = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@bind
            id = 2131362244
            val thirdIcon = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@bind
            id = 2131362306
            ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@bind
            id = 2131362307
            val backButton = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@bind
            id = 2131362573
            val contentGroup = ViewBindings.findChildViewById(view, id) as FrameLayout? ?: return@bind
            id = 2131362633
            val progressBar = ViewBindings.findChildViewById(view, id) as ProgressBar? ?: return@bind
            id = 2131362671
            val resultList = ViewBindings.findChildViewById(view, id) as RecyclerView? ?: return@bind
            id = 2131362675
            val historyList = ViewBindings.findChildViewById(view, id) as RecyclerView? ?: return@bind
            id = 2131362820
            val suggestionsList = ViewBindings.findChildViewById(view, id) as TextInputLayout? ?: return@bind
            id = 2131362827
            val toolbar = ViewBindings.findChildViewById(view, id) as Toolbar? ?: return@bind
            id = 2131362928
            val emptyText = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362953
            val historyLabel = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            id = 2131362958
            val resultLabel = ViewBindings.findChildViewById(view, id) as TextView? ?: return@bind
            // Arguments are positional and must follow the SearchScreenBinding constructor's
            // order, with the root first.
            return SearchScreenBinding(
                view as ConstraintLayout, searchInput, clearButton, secondIcon, thirdIcon, backButton,
                contentGroup, progressBar, resultList, historyList, suggestionsList, toolbar,
                emptyText, historyLabel, resultLabel
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        binding.run {
            // ActivityClickListener index 0 handles toolbar navigation and index 1 the clear
            // button.
            toolbar.setNavigationOnClickListener(ActivityClickListener(this@SearchLocationActivity, 0))
            // Every text change calls listenInputText, which either returns to the history view or
            // starts a new search.
            val watcher = CallbackTextWatcher({ listenInputText() }, 3)
            searchInput.addTextChangedListener(watcher)
            searchLayout.setEndIconOnClickListener(SearchBarClickListener(this, this@SearchLocationActivity))
            clearButton.setOnClickListener(ActivityClickListener(this@SearchLocationActivity, 1))
            searchInput.setOnEditorActionListener(SearchEditorActionListener(1, this, this@SearchLocationActivity))
            chipContainer.setOnClickListener(SearchBarClickListener(this@SearchLocationActivity, this))
        }
    }

    override fun observeViewModel() {
        viewModel.run {
            // The observers use SearchLocationListener indices 0 to 3; index 6 handles keyboard
            // height and index 7 search results.
            selectedSearchType.observe(this@SearchLocationActivity,
                FunctionObserver(10, SearchLocationListener(this@SearchLocationActivity, 0))
            )
            searchTypeState.observe(this@SearchLocationActivity,
                FunctionObserver(10, SearchLocationListener(this@SearchLocationActivity, 1))
            )
            resultItems.observe(this@SearchLocationActivity,
                FunctionObserver(10, SearchLocationListener(this@SearchLocationActivity, 2))
            )
            currentLocationLiveData.observe(this@SearchLocationActivity,
                FunctionObserver(10, SearchLocationListener(this@SearchLocationActivity, 3))
            )
        }
    }

    override fun setToolbarTitle(headerTitle: Int) {
        binding.toolbar.setTopMargin(headerTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.run {
            val sdkInt = Build.VERSION.SDK_INT
            // The typed getParcelableExtra(name, Class) exists from API 33. Because the check is >
            // 33, API 33 itself takes the deprecated call, which still works there.
            val latLng = if (sdkInt > 33) {
                intent.getParcelableExtra("extra_latlng", LatLng::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<LatLng>("extra_latlng")
            }

            // postValue hands the value to the main thread later and also posts null, so observers
            // hear about it even when no location was passed.
            currentLocation.postValue(latLng)
            if (latLng != null) {
                // The default locale makes the returned address text follow the device language.
                val geocoder = Geocoder(getContext(), Locale.getDefault())
                // The lookup blocks, so it runs on Dispatchers.IO rather than the main thread.
                viewModelScope.launch(
                    Dispatchers.IO,
                    block = GeocodeCoroutine2(geocoder, latLng, this, null) as suspend CoroutineScope.() -> Unit
                )
            }
        }
        viewModel.run {
            // History loads on the IO dispatcher alongside geocoding. Both run in viewModelScope,
            // so they end when the view model is cleared, not when the activity is recreated.
            viewModelScope.launch(Dispatchers.IO, block = LoadHistoryCoroutine(this))
        }
        // ActivityBackCallback with index 7 takes over the system back action for this screen.
        onBackPressedDispatcher.addCallback(ActivityBackCallback(this, 7))
        binding.root.run {
            // A global layout listener fires on every layout pass, not once. The listener gets the
            // height the soft keyboard covers.
            val keyboardListener = SearchLocationListener(this@SearchLocationActivity, 6)
            viewTreeObserver.addOnGlobalLayoutListener {
                val visibleFrame = Rect()
                getWindowVisibleDisplayFrame(visibleFrame)
                // Example: with a root height of 2400 and a visible frame bottom of 1500, 900 is
                // passed. With the keyboard closed the value drops to about 0, or to the height of
                // any bar below the visible frame.
                keyboardListener(rootView.height - visibleFrame.bottom)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        @Suppress("UNUSED_VARIABLE")
        val tag = NativeAdLoader.TAG
        // Requests a native ad into resultsContainer on every resume, tagged with the
        // "screen_search_location" placement name.
        NativeAdLoader.loadNativeAd(NativeAdLoader.instance, this, binding.resultsContainer, "screen_search_location")
    }

    fun searchPlaces() {
        // Set before showSearchState, which reads it: with isLoading true the history views hide
        // and the progress bar shows.
        viewModel.isSearching = true
        binding.countText.text = ""
        showSearchState(isLoading = true)
        val searchViewModel = viewModel
        val query = binding.searchInput.text.toString()
        val onResult = SearchLocationListener(this, 7)
        // Example: "coffee shop" becomes encodedQuery "coffee+shop" for the request, while the raw
        // text is also passed along. If online search is disabled or the query is empty, the
        // search is skipped and the cleared list is published for the query.
        if (searchViewModel.isOnlineSearchEnabled && query.isNotEmpty()) {
            val encodedQuery = query.replace(" ", "+")
            // Cancelling before launching means only the newest query's coroutine keeps running.
            // Cancellation is cooperative, so the old one stops at its next suspension point.
            searchJob?.cancel()
            searchJob = searchViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = PlacesSearchCoroutine(encodedQuery, query, onResult, searchViewModel)
            )
        } else {
            searchViewModel.searchResults.clear()
            searchViewModel.publishResults(query = query)
        }
    }

    /**
     * Follows the search input: an empty input shows the history again, any other text searches
     * (unless the text came from a picked suggestion).
     */
    fun listenInputText() {
        if (binding.searchInput.text.isNullOrEmpty()) {
            // Cancelling here keeps a late result from replacing the history view the user
            // returned to.
            searchJob?.cancel()
            viewModel.isSearching = false
            showSearchState()
        } else if (!viewModel.isKeywordSelectedBySuggestion) {
            searchPlaces()
        }
    }

    /**
     * Opens the search type popup (all, destinations, live cams).
     */
    fun showSearchTypeMenu() {
        // Calls the click handler directly with chipContainer, giving the same behaviour as
        // tapping the chip.
        SearchBarClickListener(this, binding).onClick(binding.chipContainer)
    }
}
