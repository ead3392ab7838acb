/*
 * Builds the list shown as search results. If asked, it first stores the place-type filter in the
 * view model. It then finds live webcams whose titles contain any query word and keeps only places
 * whose type passes the filter. The webcams are placed after the first three places, and the list
 * is posted to resultItems and copied into addressResults.
 */
package searchlocation

import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import app.ui.removeAccents
import kotlinx.coroutines.CoroutineScope
import places.PlaceType

class SearchFilterCoroutine(
    private val resetResults: Boolean,
    private val viewModel: SearchLocationViewModel,
    private val types: List<PlaceType>,
    private val query: String?,
    private val places: List<Any>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (resetResults) {
            // The stored filter changes only when resetResults is set, but types is applied to the
            // places below either way.
            viewModel.inputPlaceTypes = types.toMutableList()
        }

        // Destination searches show no webcams, and a null query also yields none.
        val searchLives: MutableList<LiveWebcam> = when (viewModel.selectedSearchType.value?.first) {
            SearchType.Destination -> mutableListOf()
            else -> query?.let { q ->
                val webcams = (LiveCameraRepository.webcamsLiveData.value ?: ArrayList()).toMutableList()
                // Each space-separated word is matched on its own against every lowercased title,
                // so "old bridge" returns titles containing either "old" or "bridge", each once.
                q.trim()
                    .split(Regex(" +"))
                    .flatMap { word ->
                        webcams.filter { live ->
                            removeAccents(live.title.lowercase()).contains(
                                removeAccents(word.lowercase()).trim(),
                                ignoreCase = false
                            )
                        }
                    }.distinct().toMutableList()
            } ?: mutableListOf()
        }

        val currentHistory = viewModel.addressResults
        val currentResults = viewModel.resultItems
        if (places != null) {
            val filtered = places.filter {
                // An empty types list keeps every place, and items that are not SearchedPlaces
                // always pass.
                if (types.isNotEmpty() && it is SearchedPlaces) {
                    types.contains(it.type)
                } else {
                    true
                }
            }.toMutableList()

            // Live results go after the first three places
            if (filtered.size > 3) {
                // Example: five places and two webcams give three places, the two webcams, then
                // the last two places; with three or fewer places the webcams go at the end.
                filtered.addAll(3, searchLives)
            } else {
                filtered.addAll(searchLives)
            }
            // postValue hands the list to the main thread later, so it can be called from a
            // background dispatcher, while addressResults is updated at once.
            currentResults.postValue(filtered)
            currentHistory.clear()
            currentHistory.addAll(filtered)
        } else {
            // With no places, the matched webcams alone make up the results.
            currentResults.postValue(searchLives)
            currentHistory.clear()
            currentHistory.addAll(searchLives)
        }
    }
}
