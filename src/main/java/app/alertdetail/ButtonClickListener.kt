/*
 * Toggles the delete confirmation group: the delete button shows it, and cancel hides it unless
 * the loading indicator is visible, so a running delete cannot be dismissed.
 */
package app.alertdetail

import android.view.View
import app.ui.setGone
import app.ui.setVisible
import app.ui.binding.AlertDetailBinding

class ButtonClickListener(
    private val view: AlertDetailBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Views are matched by identity, and clicks from any other view do nothing.
        when (v) {
            view.buttonShowDelete -> {
                view.groupConfirmDelete.setVisible()
            }

            view.buttonCancel -> {
                if (view.pbLoading.visibility != View.VISIBLE)
                    view.groupConfirmDelete.setGone()
            }
        }
    }
}
