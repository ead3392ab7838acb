/*
 * Runs one place search for the typed text. After a short pause it asks the Nominatim API for up
 * to 20 matches and attaches each one's distance from the current location. It then merges in
 * geocoder addresses, ranks the combined list against key and publishes it. Search types other
 * than All and Destination skip the network and publish without places. If the network path
 * throws, SearchLoadCoroutine rebuilds the results from geocoder addresses alone.
 */
package searchlocation

import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import app.locationsearch.rankPlaces
import app.util.AppUtils
import places.PlaceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PlacesSearchCoroutine(
    private val text: String,
    private val key: String,
    private val callback: (String) -> Unit,
    private val viewModel: SearchLocationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If this job is cancelled during the 350 ms pause, no request is sent.
        delay(350)
        // A missing selection counts as SearchType.All.
        val searchType = viewModel.selectedSearchType.value?.first ?: SearchType.All
        if (searchType != SearchType.All && searchType != SearchType.Destination) {
            viewModel.searchResults.clear()
            viewModel.publishResults(null, viewModel.inputPlaceTypes, query = key)
            return
        }
        viewModel.isFirstLoad = false

        try {
            val responseNames = RetrofitInstance.nominatimApi.getPlaces(
                text, limit = 20, countrycodes = viewModel.lastQuery
            )

            val results = responseNames.map { res ->
                val currentLocation = viewModel.currentLocation.value
                // Distance is null while no current location is known; otherwise it is the
                // haversine distance to the result, narrowed to Float.
                val dist: Float? = if (currentLocation != null) {
                    AppUtils.haversineDistance(
                        currentLocation.latitude,
                        currentLocation.longitude,
                        res.lat.toDouble(),
                        res.lon.toDouble()
                    ).toFloat()
                } else {
                    null
                }

                SearchedPlaces(
                    0,
                    res.name,
                    res.display_name,
                    res.lat.toDouble(),
                    res.lon.toDouble(),
                    PlaceType.fromOsmValue(res.type)
                ).apply {
                    distance = dist
                }
            }
            val result = results.toMutableList()

            val adds = viewModel.getAddresses(text)
            // getOrDefault turns a failed address lookup into an empty list, so the Nominatim
            // results are still ranked and published.
            result.addAll(adds.getOrDefault(emptyList()))

            val cc = rankPlaces(key, result)
            viewModel.searchResults.clear()
            viewModel.searchResults.addAll(cc)
            viewModel.publishResults(cc.toMutableList(), query = key)
        } catch (e: Exception) {
            // Fall back to geocoder-only results
            SearchLoadCoroutine(text, key, callback, viewModel)(key)
        }
        // Reached after both the success path and the fallback path; the flag is written on the
        // main dispatcher.
        withContext(Dispatchers.Main) { viewModel.isLoading = false }
    }
}
