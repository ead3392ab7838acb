/*
 * Reloads search history from the repository into the view model. It fills historyItems with saved
 * places and suggestions with saved live entries, then launches SearchTypeIconCoroutine for
 * SearchType.All on the IO dispatcher.
 */
package searchlocation

import androidx.lifecycle.viewModelScope
import com.valledex.speedmeter.data.model.SearchType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadHistoryCoroutine(
    private val viewModel: SearchLocationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val results = viewModel.historyItems
        // Both lists are emptied before the repository reads, so they stay empty if a read throws.
        results.clear()
        viewModel.suggestions.clear()
        val historyPlaces = viewModel.repository.getSearchedPlaces()
        results.addAll(historyPlaces)

        val searchLives = viewModel.repository.getSearchedLives()
        viewModel.suggestions.addAll(searchLives)

        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = SearchTypeIconCoroutine(SearchType.All, viewModel, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
