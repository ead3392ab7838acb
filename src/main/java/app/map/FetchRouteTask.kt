/*
 * Requests a route for the label from the routing API, stores its mapped direction on the view
 * model and starts navigation. It then posts the first route and refreshes navigation at the last
 * known location. Failures other than cancellation go to the error callback, and the loading flag
 * is cleared in every outcome.
 */
package app.map

import android.content.Context
import app.directions.DirectionMapper
import com.valledex.speedmeter.utils.retrofitapi.RetrofitInstance
import kotlin.coroutines.cancellation.CancellationException

class FetchRouteTask(
    private val label: String,
    private val viewModel: MapViewModel,
    private val onError: MapActionCallback,
    private val context: Context
) {
    suspend fun run() {
        try {
            val route = RetrofitInstance.routerOsrmApi.getRoute(label)
            viewModel.currentDirection = DirectionMapper.toDirection(route)
            viewModel.isNavigating = true
            // This runs on Dispatchers.IO, so the values are posted to the main thread.
            viewModel._navigationEventSource.postValue(route.routes.firstOrNull())
            viewModel.trafficLiveData.postValue(true)

            // Trigger immediate update with current location
            viewModel.currentLocation.value?.let { viewModel.updateNavigation(context, it) }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not reported through the error
            // callback.
            throw e
        } catch (e: Exception) {
            onError.invoke()
        } finally {
            viewModel._isLoading.postValue(false)
        }
    }
}
