package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Clicks in the update dialog. With a link (the optional update's "update now") it closes the
 * dialog and opens the link, the app's store page; without one (the forced update's close) it
 * closes the dialog and the screen, since the app may not be used before updating.
 */
class UpdateDialogClickListener(
    private val dialog: Dialog,
    private val activity: Activity,
    private val link: String? = null
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (link != null) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } else {
            activity.finish()
        }
    }
}
