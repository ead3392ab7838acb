/*
 * Holds search state for the satellite and location search pages and builds their result lists.
 * searchPlaces fetches places biased to the map centre, appends geocoder addresses, ranks the lot,
 * stores it in searchResults and passes it to runSearch. runSearch then filters by the chosen
 * place types on the IO dispatcher, puts matching live webcams in front and posts the combined
 * list to itemsList. centerLatLng supplies both the search bias and each result's distance, so
 * results found before it is set carry a null distance.
 */
package app.locationsearch

import android.app.Application
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.SpeedViewModel
import app.ui.removeAccents
import app.util.AppUtils
import places.PlaceType
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.io.IOException

class SearchLocationViewModel(application: Application) : SpeedViewModel(application) {

    companion object {
        private const val TAG = "SearchLocationVM"
    }

    /**
     * While this is null, getAddresses returns an empty success and only API places are used.
     */
    var geocoder: Geocoder? = null
    var searchQuery: String? = null
    var searchStarted = false
    val searchResults = arrayListOf<SearchedPlaces>()
    val searchedWebcamsLiveData = MutableLiveData<List<LiveWebcam>>()
    val centerLatLng = MutableLiveData<LatLng>()
    val centerLatLngLiveData: LiveData<LatLng> = centerLatLng
    val mapRange = MutableLiveData<Any>()
    val mapRangeLiveData: LiveData<Any> = mapRange
    /**
     * The satellite editor listener clears this while its network search runs and restores it
     * afterwards.
     */
    var firstSearch = true
    /**
     * An empty list means no type filter.
     */
    val placeTypes = arrayListOf<PlaceType>()
    val itemsList = MutableLiveData<List<Any>>()
    val itemsListLiveData: LiveData<List<Any>> = itemsList
    /** The address of the last position found by the my-location button. */
    val addressLine = MutableLiveData<String?>()
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(application)

    suspend fun searchPlaces(query: String, onError: suspend (String?) -> Unit) {
        try {
            // Spaces become '+' for the request. The untouched query is what getAddresses and runSearch
            // receive.
            val q = query.replace(" ", "+")
            // 20 caps the API results. Longitude comes before latitude, and with no centre both
            // are passed as null.
            val res = RetrofitInstance.photonApi.getPlaces(q, 20, centerLatLng.value?.longitude, centerLatLng.value?.latitude)
            val features = arrayListOf<SearchedPlaces>()
            res.features.forEach {
                // Null parts are dropped, so a missing street with city "Lyon" and country
                // "France" gives "Lyon, France".
                val addressParts = listOf(it.properties.street, it.properties.locality, it.properties.district, it.properties.city, it.properties.county, it.properties.state, it.properties.country)
                // GeoJSON stores coordinates as [longitude, latitude], so index 1 is the latitude.
                features.add(SearchedPlaces(
                    0, it.properties.name ?: "", addressParts.filterNotNull().joinToString(", "),
                    it.geometry.coordinates[1].toDouble(), it.geometry.coordinates[0].toDouble(),
                    PlaceType.fromOsmValue(it.properties.osm_value)
                ).apply {
                    distance = centerLatLng.value?.let { center ->
                        AppUtils.haversineDistance(center.latitude, center.longitude, it.geometry.coordinates[1].toDouble(), it.geometry.coordinates[0].toDouble()).toFloat()
                    }
                })
            }
            // A failed geocoder lookup adds nothing because of getOrDefault. Its addresses are
            // appended after the API places and ranked together with them.
            val results = rankPlaces(
                query,
                features.apply { addAll(getAddresses(query).getOrDefault(emptyList())) }
            )
            searchResults.clear()
            searchResults.addAll(results)
            runSearch(ArrayList(results), query)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a network error, goes to onError, and searchResults keeps its
            // previous contents.
            onError.invoke(e.message)
        }
    }

    /**
     * Each space-separated word is matched on its own and the matches are concatenated. A camera
     * matching two words is listed once.
     */
    private fun getWebcamsForSearch(input: String): ArrayList<LiveWebcam> {
        // "  rome   roma " splits into "rome" and "roma". A blank input gives a single empty part,
        // which would match every camera, so searchPlacesCoroutine never calls this for a blank
        // query.
        val parts = input.trim().split(Regex(" +"))
        val result = arrayListOf<LiveWebcam>()
        // With no cameras loaded, the list is empty and no webcams match.
        val cams = (LiveCameraRepository.webcamsLiveData.value ?: arrayListOf()).toMutableList()
        parts.forEach { part ->
            result.addAll(cams.filter { cam ->
                cam !in result && removeAccents(cam.title.lowercase())
                    .contains(removeAccents(part.lowercase()).trim())
            })
        }
        return result
    }

    fun runSearch(
        resultsFinal: ArrayList<SearchedPlaces> = searchResults,
        query: String
    ) {
        // The work runs on the IO dispatcher, so searchPlacesCoroutine must publish with postValue
        // instead of setValue.
        viewModelScope.launch(Dispatchers.IO) {
            searchPlacesCoroutine(resultsFinal, query, placeTypes)
        }
    }

    suspend fun getAddresses(input: String): Result<List<SearchedPlaces>> {
        // A missing geocoder backend, an absent network or a null geocoder all count as no
        // results, not as a failure.
        if (!Geocoder.isPresent()) {
            return Result.success(emptyList())
        }
        val connectivityManager = getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork == null || connectivityManager.getNetworkCapabilities(activeNetwork) == null) {
            return Result.success(emptyList())
        }
        val geocoder = geocoder ?: return Result.success(emptyList())
        return try {
            // Lookups are capped at 3 seconds. A timeout is caught below and yields an empty list.
            val foundAddresses: List<Address>? = withTimeout(3000L) {
                forwardGeocode(geocoder, input)
            }
            // A null lookup result throws here and ends as the Result.failure of the last catch.
            Result.success(foundAddresses!!.map {
                SearchedPlaces(
                    0,
                    it.getAddressLine(0) ?: it.featureName ?: "",
                    it.getAddressLine(0) ?: "",
                    it.latitude,
                    it.longitude,
                    PlaceType.fromOsmValue(it.featureName)
                ).apply {
                    distance = centerLatLng.value?.let { center ->
                        AppUtils.haversineDistance(center.latitude, center.longitude, it.latitude, it.longitude).toFloat()
                    }
                }
            }.also {
                Log.d(TAG, "getAddresses successful: ${it.size} places found for '$input'")
            })
        } catch (e: TimeoutCancellationException) {
            Log.w(TAG, "Geocoder timed out for input: $input", e)
            Result.success(emptyList())
        } catch (e: IOException) {
            Log.e(TAG, "Geocoder IOException for input: $input", e)
            // I/O errors, like timeouts, give an empty success; any other exception becomes a
            // failure.
            Result.success(emptyList())
        } catch (e: Exception) {
            Log.e(TAG, "Error in getAddresses for input: $input", e)
            Result.failure(e)
        }
    }

    /**
     * Publishes the places of the chosen types (all types when none is chosen) after the live
     * webcams whose titles match the query.
     */
    private fun searchPlacesCoroutine(results: ArrayList<SearchedPlaces>, query: String, types: List<PlaceType>) {
        // With types holding one type, only results of that type are kept; with none chosen, the
        // list is used unfiltered.
        val places = if (types.isEmpty()) results else results.filter { it.type in types }
        val webcams = if (query.isBlank()) emptyList() else getWebcamsForSearch(query)
        searchedWebcamsLiveData.postValue(webcams)
        // Webcams come first and places after, in one list of mixed types.
        itemsList.postValue(webcams + places)
    }

    /**
     * Asks for one fresh fix and hands it to callback on the main thread; nothing is handed over
     * when no fix comes. Throws SecurityException without location permission.
     */
    @SuppressLint("MissingPermission")
    fun requestSinglePositionCallback(callback: (Any?) -> Unit) {
        // No cancellation token is passed, so the request cannot be cancelled from here.
        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener { location: Location? -> location?.let(callback) }
    }
}
