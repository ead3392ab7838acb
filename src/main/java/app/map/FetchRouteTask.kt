package app.map

import android.content.Context
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance

class FetchRouteTask(
    private val label: String,
    private val viewModel: MapViewModel,
    private val onError: MapActionCallback,
    private val context: Context
) {
    suspend fun run() {
        try {
            val route = RetrofitInstance.routerOsrmApi.getRoute(label)
            viewModel.currentDirection = com.facebook.appevents.j.k(route)
            viewModel.isNavigating = true
            viewModel.routesLiveData.value = V8.l_2.Y(route.routes)
            viewModel.trafficLiveData.value = true

            // Trigger immediate update with current location
            viewModel.locationLiveData.value?.let { viewModel.updateNavigation(context, it) }
        } catch (e: Exception) {
            onError.invoke()
        } finally {
            viewModel.isLoading.value = false
        }
    }
}
