/*
 * Builds results from geocoder addresses alone. It first passes its argument to the callback, then
 * ranks the addresses found for locationName against key. It replaces searchResults with the
 * ranked list and publishes it, and PlacesSearchCoroutine calls it when its network search throws.
 */
package searchlocation

import app.locationsearch.rankPlaces
import com.valledex.speedmeter.data.model.SearchedPlaces

class SearchLoadCoroutine(
    private val locationName: String,
    private val key: String,
    private val callback: (String) -> Unit,
    private val viewModel: SearchLocationViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(s: String) {
        callback(s)
        val ads: MutableList<SearchedPlaces> = mutableListOf()
        val adds = viewModel.getAddresses(locationName)
        // A failed lookup becomes an empty list, so an empty ranked list is still published.
        ads.addAll(adds.getOrDefault(emptyList()))
        val result = rankPlaces(key, ads)
        // searchResults is replaced, never appended to.
        viewModel.searchResults.clear()
        viewModel.searchResults.addAll(result)
        viewModel.publishResults(result.toMutableList(), query = key)
    }
}
