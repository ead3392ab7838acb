package app.ui;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

/**
 * A cancelled task reports false. A successful result is passed, together with the callback, to
 * the data source.
 */
public final class AppSetIdCallback implements OnCanceledListener, OnSuccessListener {
   public final i9.l_2 callback;

   public AppSetIdCallback(i9.l_2 callback) {
      this.callback = callback;
   }

   @Override
   public void onCanceled() {
      this.callback.invoke(Boolean.FALSE);
   }

   @Override
   public void onSuccess(Object result) {
      AndroidAppSetIdDataSource.a(this.callback, result);
   }
}
