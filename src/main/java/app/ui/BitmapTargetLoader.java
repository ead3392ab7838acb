package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class BitmapTargetLoader extends n3.b_2 {
   public final Activity activity;
   public final i9.l_2 callback;

   public BitmapTargetLoader(Activity activity, i9.l_2 callback) {
      this.activity = activity;
      this.callback = callback;
   }

   /**
    * A ready bitmap is converted in a new coroutine, so the callback gets the descriptor later,
    * not during this call.
    */
   @Override
   public final void b(Object resource) {
      Bitmap bitmap = (Bitmap)resource;
      B9.e_2 defaultDispatcher = u9.K_2.a;
      z9.c_2 scope = u9.B_2.b(B9.d_2.b);
      i9.l_2 callback = this.callback;
      Activity activity = this.activity;
      u9.B_2.w(scope, null, null, new BitmapDescriptorLoader(activity, bitmap, callback, null), 3);
   }

   /**
    * Both cleared and failed loads call back with null, so the callback must accept null.
    */
   @Override
   public final void f(Drawable placeholder) {
      this.callback.invoke(null);
      Log.d("bitmapDescriptorFromVector", "onLoadCleared: ");
   }

   @Override
   public final void g(Drawable errorDrawable) {
      this.callback.invoke(null);
      Log.e("bitmapDescriptorFromVector", "onLoadFailed: ");
   }
}
