/*
 * Click handler for a choice among four values: kind 0 picks 4, kind 1 picks 3, kind 2 picks 2,
 * and any other kind picks 1. The chosen number first updates the dialog views' selection state
 * through UiHelper, then goes to the callback.
 */
package app.ui;

import android.view.View;

import app.platform.UiHelper;
import app.ui.binding.MapDialogViews;
import functions.LambdaBlock;

public final class NumberSelectClickListener implements View.OnClickListener {
   public final int kind;
   public final LambdaBlock callback;
   public final MapDialogViews target;

   public NumberSelectClickListener(LambdaBlock callback, MapDialogViews target, int kind) {
      this.kind = kind;
      this.callback = callback;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            UiHelper.Companion.updateSelectionState(this.target, 4);
            this.callback.invoke(4);
            break;
         case 1:
            UiHelper.Companion.updateSelectionState(this.target, 3);
            this.callback.invoke(3);
            break;
         case 2:
            UiHelper.Companion.updateSelectionState(this.target, 2);
            this.callback.invoke(2);
            break;
         // Any kind above 2, or any negative kind, falls here and selects 1.
         default:
            UiHelper.Companion.updateSelectionState(this.target, 1);
            this.callback.invoke(1);
      }

   }
}
