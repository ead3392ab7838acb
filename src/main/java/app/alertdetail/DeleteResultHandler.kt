/*
 * Callback that receives the outcome of an alert operation as a success flag and an optional
 * exception, which it never reads. Deletion results, mode 0, either confirm with a toast and close
 * the sheet or restore the confirmation controls. All other modes only hide the loading indicator
 * and report failures.
 */
package app.alertdetail

import android.widget.Toast
import app.ui.setGone
import app.ui.binding.AlertDetailBinding
import com.valledex.speedmeter.R

class DeleteResultHandler(
    private val mode: Int,
    private val binding: AlertDetailBinding,
    private val fragment: AlertDetailFragment,
) : (Boolean, Exception?) -> Unit {

    /**
     * Shorthand for the deletion mode.
     */
    constructor(fragment: AlertDetailFragment, binding: AlertDetailBinding) : this(0, binding, fragment)

    // Mode 0 also restores the delete controls or closes the dialog; other modes only report failures.
    override fun invoke(success: Boolean, error: Exception?) {
        when (mode) {
            0 -> {
                // Results can arrive after the sheet has been removed, so it returns early instead
                // of touching views or the context.
                if (!fragment.isAdded) return

                val context = fragment.context ?: return

                binding.pbLoading.setGone()
                if (success) {
                    Toast.makeText(context, fragment.getString(R.string.report_deleted), Toast.LENGTH_SHORT).show()
                    // State-loss dismissal lets this run even after the host activity has saved
                    // its state.
                    fragment.dismissAllowingStateLoss()
                } else {
                    // Restores the controls so the user can try the deletion again.
                    binding.buttonConfirmDelete.isEnabled = true
                    binding.buttonCancel.isEnabled = true
                    binding.groupConfirmDelete.setGone()
                    Toast.makeText(context, fragment.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                if (!fragment.isAdded) return
                binding.pbLoading.setGone()
                if (!success) {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.error_occurred),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
