/*
 * Handles a successful traffic query. It stores the current time minus 2000 ms in AppPreferences
 * under tag. It then appends each document, mapped to a BelneRia, to the caller's results list.
 * Finally it passes that same list, with routeId and listener, to fetchRoute.
 */
package app.map

import app.ads.AppPreferences
import app.data.SnapshotMapper
import com.valledex.speedmeter.data.model.BelneRia
import com.google.firebase.firestore.QuerySnapshot

class TrafficResultHandler(
    private val tag: String,
    private val results: ArrayList<BelneRia>,
    private val viewModel: MapViewModel,
    private val routeId: String,
    private val listener: CallbackRunnable,
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val response = p1 as QuerySnapshot
        val now = System.currentTimeMillis()
        AppPreferences.putData(now - 2000L, tag)

        val documents = response.documents
        val out = results
        for (document in documents) {
            out.add(SnapshotMapper.toBelneRia(document))
        }

        viewModel.fetchRoute(routeId, results, listener)
        return Unit
    }
}
