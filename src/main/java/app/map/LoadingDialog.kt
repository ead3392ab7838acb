/*
 * Keeps a single shared loading dialog tied to the activity that showed it; showDialog replaces
 * any earlier dialog, while isDialogShowing and hideDialog act only for that same activity.
 */
package app.map

import android.app.Activity
import android.app.Dialog
import com.valledex.speedmeter.R

/**
 * The one loading dialog shown while a route is requested; at most one per activity.
 */
class LoadingDialog private constructor() {
    private var dialog: Dialog? = null
    private var owner: Activity? = null

    fun showDialog(activity: Activity) {
        if (isDialogShowing(activity) || activity.isFinishing) return
        // Dismisses the dialog still held for an earlier activity, so at most one stays open.
        hideDialog(owner ?: activity)
        dialog = Dialog(activity).apply {
            setContentView(R.layout.loading_dialog)
            setCancelable(false)
            show()
        }
        owner = activity
    }

    /**
     * Identity check: another activity reports false.
     */
    fun isDialogShowing(activity: Activity): Boolean = owner === activity && dialog?.isShowing == true

    fun hideDialog(activity: Activity) {
        if (owner === activity) {
            dialog?.dismiss()
            dialog = null
            owner = null
        }
    }

    companion object {
        private val instance = LoadingDialog()

        fun getInstance(): LoadingDialog = instance
    }
}
