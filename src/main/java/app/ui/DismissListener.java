package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final int kind;
   public final Object target;

   public DismissListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      // Kind 0 reports false on any dismissal, so target must be a one-argument callback. Any other
      // kind passes target to the presenter.
      switch (this.kind) {
         case 0:
            Boolean dismissed = Boolean.FALSE;
            ((Function1<Boolean, ?>) this.target).invoke(dismissed);
            break;
         /* Vungle SDK internals, not part of this app's build:
         default:
            com.vungle.ads.internal.presenter.A_2.b((com.vungle.ads.internal.presenter.A_2)this.target, dialog);
         */
      }

   }
}
