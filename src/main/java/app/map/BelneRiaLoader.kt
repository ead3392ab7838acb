/*
 * Looks up a stored alert by id. If it exists, it wraps the alert in a cluster item at the alert's
 * location, titled with the alert type's name, and posts an ADD action. An unknown id posts
 * nothing.
 */
package app.map

import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.TrafficClusterItem

class BelneRiaLoader(
    private val viewModel: MapViewModel,
    private val alertId: String,
) {
    suspend fun load() {
        val alert = viewModel.localRepository().getBelneRiaById(alertId)
        if (alert != null) {
            val item = TrafficClusterItem(
                alert.location.latitude,
                alert.location.longitude,
                alert.type.name,
                alert
            )
            viewModel.routeLiveData.postValue(Pair(ItemAction.ADD, item))
        }
    }
}
