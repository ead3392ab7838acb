package app.ui

import android.content.Context
import android.widget.Toast
import app.util.AppUtils
import com.valledex.speedmeter.R

/**
 * Shows the generic unknown-error toast.
 */
val showToastTask: suspend (context: Context) -> Unit = { context ->
    val message = context.getString(R.string.unknown_error)
    // Hủy toast đang hiện trước khi hiện toast mới
    AppUtils.toast?.cancel()
    Toast.makeText(context, message, Toast.LENGTH_SHORT).apply {
        // The toast is stored so the next call can cancel it, which keeps toasts from stacking.
        AppUtils.toast = this
    }.show()
}
