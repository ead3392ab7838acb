package app.ui;

import com.google.android.gms.tasks.OnCanceledListener;

import kotlin.jvm.functions.Function1;

/* Unity Ads internals (app set id data source), not part of this app's build:
import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;
*/

/**
 * A cancelled task reports false. A successful result is passed, together with the callback, to
 * the data source.
 */
public final class AppSetIdCallback implements OnCanceledListener /* Unity Ads internals, not part of this app's build: , OnSuccessListener */ {
   public final Function1 callback;

   public AppSetIdCallback(Function1 callback) {
      this.callback = callback;
   }

   @Override
   public void onCanceled() {
      this.callback.invoke(Boolean.FALSE);
   }

   /* Unity Ads internals (app set id data source), not part of this app's build:
   @Override
   public void onSuccess(Object result) {
      AndroidAppSetIdDataSource.a(this.callback, result);
   }
   */
}
