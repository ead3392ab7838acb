package app.belneria

import app.data.AlertSource
import com.valledex.speedmeter.data.model.BelneRia

suspend fun insertBelneRiaCoroutine(viewModel :BelneRiaViewModel, belneRia : BelneRia, alertSource: AlertSource) {
    // docId is the last segment of the source key's path. It is set before the insert so the
    // stored row carries it.
    belneRia.docId = alertSource.key.path.lastSegment()
    viewModel.localRepository().insertBelneRia(belneRia)

}
