package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.dispatch.DelegatingRunnable;
import app.platform.ButtonGuard;

public final class DialogActionClickListener implements View.OnClickListener {
   public final int kind;
   public final androidx.appcompat.app.f_2 dialog;
   public final i9.a_2 action;

   public DialogActionClickListener(androidx.appcompat.app.f_2 dialog, i9.a_2 action) {
      // Argument order picks the kind: dialog first gives the delayed action, and action first
      // gives the immediate one.
      this.kind = 1;
      this.dialog = dialog;
      this.action = action;
   }

   public DialogActionClickListener(i9.a_2 action, androidx.appcompat.app.f_2 dialog) {
      this.kind = 0;
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // The action runs before the dialog is dismissed.
            this.action.invoke();
            this.dialog.dismiss();
            break;
         default:
            // Block further clicks and run the action after a short delay
            view.setEnabled(false);
            // The shared guard flag is cleared as well as the view, and neither is re-enabled
            // here.
            ButtonGuard.clickEnabled = false;
            (new Handler(Looper.getMainLooper())).postDelayed(new DelegatingRunnable(5, this.dialog, this.action), 500L);
      }

   }
}
