/*
 * Handles the back key for the alert detail dialog. On key release it first closes the delete
 * confirmation group if it is showing, and only otherwise dismisses the dialog.
 */
package app.alertdetail;

import app.ui.ViewUtils;

import app.ui.binding.AlertDetailBinding;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final AlertDetailFragment dialog;

    public DialogBackKeyListener(AlertDetailFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the release is handled, and both branches return true to consume it. The press and
        // all other keys return false and fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            AlertDetailFragment dialog = this.dialog;
            AlertDetailBinding binding = dialog.getBinding();
            if (binding.groupConfirmDelete.getVisibility() == View.VISIBLE) {
                ViewUtils.setGone(binding.groupConfirmDelete);
                return true;
            }
            // dismissAllowingStateLoss lets the dismissal go through even after the fragment's
            // state has been saved.
            dialog.dismissAllowingStateLoss();
            return true;
        }
        return false;
    }
}
