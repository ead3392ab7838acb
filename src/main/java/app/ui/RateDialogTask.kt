/*
 * Runs ConnectivityCheck(1500) on the IO dispatcher; if it yields true, it runs action and then
 * dismisses dialog on the main thread, otherwise it shows the error toast through showToastTask.
 */
package app.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ads.ConnectivityCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RateDialogTask(
    action: () -> Unit,
    dialog: AlertDialog,
    context: Context
) = when {
    withContext(Dispatchers.IO) { ConnectivityCheck(1500).run() } -> {
        withContext(Dispatchers.Main) {
            action.invoke()
            dialog.dismiss()
        }
    }

    else -> withContext(Dispatchers.Main) { showToastTask(context) }
}
