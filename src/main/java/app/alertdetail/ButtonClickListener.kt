package app.alertdetail

import android.view.View
import app.ui.ViewUtils
import app.ui.binding.AlertDetailBinding

class ButtonClickListener(
    private val view: AlertDetailBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (v) {
            view.buttonShowDelete -> {
                ViewUtils.show(view.groupConfirmDelete)
            }

            view.buttonCancel -> {
                // Cancel cannot close the confirmation while the progress bar shows a delete in
                // flight.
                if (view.pbLoading.visibility != View.VISIBLE)
                    ViewUtils.hide(view.groupConfirmDelete)
            }
        }
    }
}
