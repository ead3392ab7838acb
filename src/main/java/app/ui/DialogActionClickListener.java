/*
 * Click handler that runs an action tied to a dialog in one of two modes, chosen by kind. Kind 0
 * runs the action and dismisses the dialog at once. Any other kind disables the clicked view,
 * clears the shared ButtonGuard flag and posts the dialog and action to the main looper after 500
 * ms.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.dispatch.DelegatingRunnable;
import app.platform.ButtonGuard;
import kotlin.jvm.functions.Function0;

public final class DialogActionClickListener implements View.OnClickListener {
   public final int kind;
   public final Dialog dialog;
   public final Function0<?> action;

   /**
    * The (dialog, action) argument order selects kind 1, the delayed mode.
    */
   public DialogActionClickListener(Dialog dialog, Function0<?> action) {
      this.kind = 1;
      this.dialog = dialog;
      this.action = action;
   }

   /**
    * The (action, dialog) argument order selects kind 0, the immediate mode.
    */
   public DialogActionClickListener(Function0<?> action, Dialog dialog) {
      this.kind = 0;
      this.action = action;
      this.dialog = dialog;
   }

   public DialogActionClickListener(Function0<?> action, Dialog dialog, int kind) {
      this.kind = kind;
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // The action runs before dismiss, while the dialog is still showing.
            this.action.invoke();
            this.dialog.dismiss();
            break;
         default:
            // Block further clicks and run the action after a short delay
            view.setEnabled(false);
            ButtonGuard.clickEnabled = false;
            (new Handler(Looper.getMainLooper())).postDelayed(new DelegatingRunnable(5, this.dialog, this.action), 500L);
      }

   }
}
