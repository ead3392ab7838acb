package searchlocation

import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.locationsearch.rankPlaces
import app.util.AppUtils
import com.valledex.speedmeter.data.local.AppDatabase
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.repository.LocalRepository
import com.valledex.speedmeter.ui.base.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import places.PlaceType
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SearchLocationViewModel(application: Application) : AppViewModel(application) {
    val repository = LocalRepository(AppDatabase.getDatabase(application).modelDao())

    // The saved history: searched places and watched webcams
    val historyItems = ArrayList<SearchedPlaces>()
    val suggestions = ArrayList<SearchedLive>()
    // The places found for the last query
    val searchResults = ArrayList<SearchedPlaces>()
    // The results shown: places of the chosen kinds with the matching webcams
    val addressResults = ArrayList<Any>()
    val resultItems = MutableLiveData<List<Any>>()

    val currentLocation: MutableLiveData<LatLng> = MutableLiveData()
    val currentLocationLiveData: LiveData<LatLng> = currentLocation

    // The history shown for the chosen search type
    val searchTypeState = MutableLiveData<List<Any>>()
    val searchTypeStateLiveData: LiveData<List<Any>> = searchTypeState

    val selectedPlace = MutableLiveData<SearchedPlaces>()
    val selectedPlaceLiveData: LiveData<SearchedPlaces> = selectedPlace

    val selectedSearchType = MutableLiveData(Pair(SearchType.All, R.drawable.bg_magnifying_glass))
    val selectedSearchTypeLiveData: LiveData<Pair<SearchType, Int>> = selectedSearchType

    var geocoder: Geocoder? = null

    var lastQuery: String? = null

    var isLoading: Boolean = false

    var inputPlaceTypes: MutableList<PlaceType> = ArrayList()

    var isFirstLoad: Boolean = true

    // Whether results (not the history) are shown
    var isSearching: Boolean = false

    var isOnlineSearchEnabled: Boolean = true

    var isKeywordSelectedBySuggestion: Boolean = false

    // Set when the location came from the map picker
    var locationPicked: Boolean = false

    private suspend fun searchPlaces(
        query: String, callback: suspend (String?) -> Unit
    ) {
        try {
            // Spaces become '+' here for the search API; the geocoder lookup below receives the
            // original query.
            val modifiedQuery = query.replace(" ", "+")

            val apiService = RetrofitInstance.photonApi

            // Asks for at most 20 results, passing longitude before latitude; both are null while
            // no current location is known.
            val response = apiService.getPlaces(
                modifiedQuery,
                20,
                currentLocation.value?.longitude,
                currentLocation.value?.latitude,
            )

            // The coordinates arrive as [longitude, latitude], so index 1 is read as latitude and
            // index 0 as longitude.
            val result = response.features.map {
                // Missing parts are dropped, so an address with none of them is an empty string.
                val address = listOfNotNull(
                    it.properties.street,
                    it.properties.locality,
                    it.properties.district,
                    it.properties.city,
                    it.properties.county,
                    it.properties.state,
                    it.properties.country
                ).joinToString(", ")
                // Stays null while the current location is unknown.
                val distance = currentLocation.value?.let { latLng ->
                    AppUtils.haversineDistance(
                        latLng.latitude,
                        latLng.longitude,
                        it.geometry.coordinates[1].toDouble(),
                        it.geometry.coordinates[0].toDouble()
                    ).toFloat()
                }

                // Every place is built with 0 as its first argument, and an unnamed feature gets
                // an empty name.
                SearchedPlaces(
                    0,
                    it.properties.name ?: "",
                    address,
                    it.geometry.coordinates[1].toDouble(),
                    it.geometry.coordinates[0].toDouble(),
                    PlaceType.fromOsmValue(it.properties.osm_value),
                ).apply { this.distance = distance }
            }.toMutableList()

            val geocoderAddress =
                getAddresses(query)

            // Geocoder results are appended to the search API results; a failure adds nothing
            result.addAll(geocoderAddress.getOrDefault(emptyList()))

            // This step receives the original query with its spaces, not the '+' version.
            val finalResult = rankPlaces(query, result)

            // The list is replaced only when every step above succeeds; after an exception the
            // earlier results stay.
            searchResults.clear()
            searchResults.addAll(finalResult)

            // A copy is handed over, so later changes to searchResults do not affect this run.
            publishResults(query = query, searchResultResponse = ArrayList<Any>(finalResult))
        } catch (e: Exception) {
            e.printStackTrace() // Log the error
            // The message passed on may be null.
            callback.invoke(e.message)
        }
    }

    /**
     * With no arguments, this re-runs filtering on the current searchResults and stored
     * inputPlaceTypes, on the IO dispatcher.
     */
    fun publishResults(
        searchResultResponse: List<Any>? = searchResults,
        inputPlaceTypes: List<PlaceType> = this@SearchLocationViewModel.inputPlaceTypes,
        shouldUpdateSelectedPlaces: Boolean = false,
        query: String? = null
    ) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = SearchFilterCoroutine(shouldUpdateSelectedPlaces, this@SearchLocationViewModel, inputPlaceTypes, query, searchResultResponse)
        )
    }

    /**
     * Every case except an unexpected exception yields an empty success, so the caller's
     * getOrDefault turns failures into no extra results.
     */
    suspend fun getAddresses(input: String): Result<List<SearchedPlaces>> {
        // 첫 번째 레벨: 시스템 레벨 기능 사용 가능성 확인
        if (!Geocoder.isPresent()) {
            return Result.success(emptyList())
        }

        // 두 번째 레벨: 네트워크 연결 상태 사전 확인
        val connectivityManager =
            getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // A network that reports no capabilities is treated as offline.
        if (activeNetwork == null || connectivityManager.getNetworkCapabilities(activeNetwork) == null
        ) {
            return Result.success(emptyList())
        }

        val currentGeocoder = this.geocoder
            ?: return Result.success(emptyList()) // geocoder가 초기화되지 않았다면 빈 리스트 반환

        // 세 번째 레벨: 개별 API 호출 실패 처리 (try-catch)
        return try {
            // Limit the geocoder lookup to 3 seconds.
            val addressesResult = withTimeout(3000, GeocodeCoroutine(currentGeocoder, input))

            // The name prefers the first address line, then featureName, then an empty string.
            Result.success(addressesResult.map { addressInfo ->
                SearchedPlaces(
                    0,
                    addressInfo.getAddressLine(0) ?: addressInfo.featureName ?: "",
                    addressInfo.getAddressLine(0) ?: "",
                    addressInfo.latitude,
                    addressInfo.longitude,
                    PlaceType.fromOsmValue(addressInfo.featureName)
                ).apply { this.distance = currentLocation.value?.let { location ->
                    AppUtils.haversineDistance(location.latitude, location.longitude, addressInfo.latitude, addressInfo.longitude).toFloat()
                } }
            }.also {
                Log.d("SearchLocationVM", "getAddresses successful: ${it.size} places found for '$input'")
            })
        } catch (e: TimeoutCancellationException) {
            // 타임아웃 단계
            Log.w("SearchLocationVM", "Geocoder timed out for input: $input", e)
            Result.success(emptyList())
        } catch (e: IOException) {
            // API 호출 중 네트워크 오류 등 IO 예외 처리
            Log.e("SearchLocationVM", "Geocoder IOException for input: $input", e)
            Result.success(emptyList())
        } catch (e: Exception) {
            // 그 외 예상치 못한 예외 처리
            Log.e("SearchLocationVM", "Error in getAddresses for input: $input", e)
            Result.failure(e)
        }
    }

    fun onPlaceSelected(
        searchedPlaces: SearchedPlaces,
        onCompleted: () -> Any?
    ) {
        // The place is saved in the history first; onCompleted then runs on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.insertSearchedPlace(searchedPlaces)
            withContext(Dispatchers.Main) { onCompleted() }
        }
    }

    fun setSearchType(
        type: SearchType
    ) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = SearchTypeIconCoroutine(type, this@SearchLocationViewModel, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * The action is cancelled once delayMillis passes; exceptions other than the two caught here
     * propagate to the caller.
     */
    suspend fun runAfterDelay(delayMillis: Long, action: suspend () -> Unit, onDone: () -> Unit) {
        // onDone runs only when the action times out or fails with an IOException
        try {
            withTimeout(delayMillis) {
                action.invoke()
            }
        } catch (e: TimeoutCancellationException) {
            onDone.invoke()
        } catch (e: IOException) {
            onDone.invoke()
        }
    }

    companion object {
        /**
         * searchPlaces as its Java suspension frame (ViewModelGeocodeContinuation) calls it: static,
         * with the view model passed in.
         */
        @JvmStatic
        suspend fun searchPlaces(viewModel: SearchLocationViewModel, query: String, callback: suspend (String?) -> Unit) =
            viewModel.searchPlaces(query, callback)
    }
}
