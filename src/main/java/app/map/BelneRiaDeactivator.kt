/*
 * Removes a traffic alert from the map by posting a REMOVE action. Then it marks the same alert
 * object inactive and saves it through the local repository.
 */
package app.map

import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.TrafficClusterItem

class BelneRiaDeactivator(
    private val viewModel: MapViewModel,
    private val item: TrafficClusterItem,
) {
    suspend fun deactivate() {
        val clusterItem = item
        viewModel.routeLiveData.postValue(Pair(ItemAction.REMOVE, clusterItem))
        val repository = viewModel.localRepository()
        val alert = clusterItem.alert
        alert.active = false
        repository.updateBelneRia(alert)
    }
}
