/*
 * Stamps the alert with the stored Firestore document's id, then saves it through the view model's
 * local repository.
 */
package app.belneria

import com.google.firebase.firestore.DocumentReference
import com.valledex.speedmeter.data.model.BelneRia

suspend fun insertBelneRiaCoroutine(viewModel :BelneRiaViewModel, belneRia : BelneRia, alertSource: DocumentReference) {
    belneRia.docId = alertSource.id
    viewModel.localRepository().insertBelneRia(belneRia)

}
