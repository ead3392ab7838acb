package searchlocation

import com.valledex.speedmeter.data.model.SearchedPlaces

class SearchLoadCoroutine(
    private val locationName: String,
    private val key: String,
    private val callback: (String) -> Unit,
    private val viewModel: SearchLocationViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(s: String) {
        // The callback receives s before the geocoder lookup starts.
        callback(s)
        val ads: MutableList<SearchedPlaces> = mutableListOf()
        val adds = viewModel.geocodeAddresses(locationName)
        // A failed geocode contributes no addresses instead of aborting the load.
        ads.addAll(adds.getOrDefault(emptyList()))
        val result = com.facebook.appevents.g_2.g0(key, ads)
        // placeResults is replaced, never appended to.
        viewModel.placeResults.clear()
        viewModel.placeResults.addAll(result)
        viewModel.publishResults(result.toMutableList(), query = key)
    }
}
