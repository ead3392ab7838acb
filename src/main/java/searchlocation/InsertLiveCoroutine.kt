/*
 * Records a chosen live webcam as a searched entry. It copies the webcam's fields into a
 * SearchedLive, stores it through the repository and appends it to the view model's suggestions.
 * It then launches SearchTypeIconCoroutine for SearchType.All on the IO dispatcher.
 */
package searchlocation

import androidx.lifecycle.viewModelScope
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.data.model.SearchedLive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InsertLiveCoroutine(
    private val webcam: LiveWebcam,
    private val viewModel: SearchLocationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val searched = SearchedLive(
            0,
            webcam.title,
            webcam.thumbnail,
            webcam.lat,
            webcam.lng,
            webcam.youtubeId
        )
        viewModel.repository.insertSearchedLive(searched)
        // The in-memory list is updated only after the insert returns, so an insert that throws
        // leaves suggestions unchanged.
        viewModel.suggestions.add(searched)
        // Launched in viewModelScope rather than the caller's scope, so this follow-up outlives
        // this coroutine but ends when the view model is cleared.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = SearchTypeIconCoroutine(SearchType.All, viewModel, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
