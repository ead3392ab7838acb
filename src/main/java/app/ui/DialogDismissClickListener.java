/*
 * Click handler that dismisses its dialog. Every kind value, including ones outside 0 to 12,
 * reaches a branch that only calls dismiss, so kind does not change what a click does.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
   public final int kind;
   public final Dialog dialog;

   /**
    * Any int is accepted for kind, since every value leads to the same dismissal.
    */
   public DialogDismissClickListener(Dialog dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            this.dialog.dismiss();
            break;
         case 1:
            this.dialog.dismiss();
            break;
         case 2:
            this.dialog.dismiss();
            break;
         case 3:
            this.dialog.dismiss();
            break;
         case 4:
            this.dialog.dismiss();
            break;
         case 5:
            this.dialog.dismiss();
            break;
         case 6:
            this.dialog.dismiss();
            break;
         case 7:
            this.dialog.dismiss();
            break;
         case 8:
            this.dialog.dismiss();
            break;
         case 9:
            this.dialog.dismiss();
            break;
         case 10:
            this.dialog.dismiss();
            break;
         case 11:
            this.dialog.dismiss();
            break;
         case 12:
            this.dialog.dismiss();
            break;
         default:
            this.dialog.dismiss();
      }

   }
}
