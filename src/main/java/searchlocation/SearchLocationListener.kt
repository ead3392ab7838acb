package searchlocation

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.places.PlacesAdapter
import app.platform.UiHelper
import app.search.SearchAdapter
import app.ui.setGone
import app.ui.setVisible
import com.google.android.gms.maps.model.LatLng
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import app.action.ActionRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * What reaches the search screen. Kind 0 gets the chosen search type with its icon, 1 the history
 * list for that type, 2 the search results, 3 the current location, 6 the height the soft keyboard
 * covers, 7 the query a result heading names; 4 is a tapped place and 5 a tapped webcam (in the
 * results or the history).
 */
class SearchLocationListener(private val activity: SearchLocationActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = activity.binding
        val viewModel = activity.viewModel
        when (kind) {
            0 -> (value as Pair<SearchType, Int>?)?.let { binding.menuButton.setImageResource(it.second) }
            1 -> {
                val items = (value as List<Any>?).orEmpty()
                val adapter = binding.suggestionsList.adapter as SearchAdapter?
                if (adapter == null) {
                    binding.suggestionsList.layoutManager = LinearLayoutManager(activity)
                    binding.suggestionsList.adapter = SearchAdapter(items.toMutableList(), SearchLocationListener(activity, 4))
                } else {
                    adapter.submit(items)
                }
            }
            2 -> {
                val items = (value as List<Any>?).orEmpty()
                val adapter = binding.resultsList.adapter as PlacesAdapter?
                if (adapter == null) {
                    binding.resultsList.layoutManager = LinearLayoutManager(activity)
                    binding.resultsList.adapter = PlacesAdapter(
                        items.toMutableList(), viewModel.currentLocationLiveData.value, binding.searchInput.text.toString(),
                        SearchLocationListener(activity, 4), SearchLocationListener(activity, 5)
                    )
                } else {
                    adapter.update(items.toMutableList(), false, binding.searchInput.text.toString())
                }
                // Results only show while searching; an empty search says so.
                activity.showSearchState(showEmpty = viewModel.isSearching && items.isEmpty())
            }
            3 -> (binding.resultsList.adapter as PlacesAdapter?)?.currentCenter = value as LatLng?
            4 -> when (value) {
                // A place is kept in the history and handed back to the caller.
                is SearchedPlaces -> viewModel.onPlaceSelected(value, ActionRunner(11, activity, value))
                is SearchedLive -> LiveCameraRepository.webcamsLiveData.value
                    ?.firstOrNull { it.youtubeId == value.videoId }
                    ?.let { SearchLocationListener(activity, 5).invoke(it) }
            }
            5 -> {
                // A webcam plays after the connecting dialog, and is kept in the history.
                UiHelper.showWebcamDialog(activity, value as LiveWebcam) { webcam ->
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = InsertLiveCoroutine(webcam, viewModel))
                    SearchLocationLambda(activity, 2).invoke()
                }
            }
            6 -> if ((value as Int) > 0) binding.resultsContainer.setGone() else binding.resultsContainer.setVisible()
            else -> binding.countText.text = value as String?
        }
    }
}
