package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.dispatch.DelegatingRunnable;

/**
 * Coroutine that turns a loaded bitmap into a map marker descriptor and hands it over on the UI
 * thread.
 */
public final class BitmapDescriptorLoader extends a9.i_2 implements i9.p_2 {
   public final Activity activity;
   public final Bitmap bitmap;
   public final i9.l_2 callback;

   public BitmapDescriptorLoader(Activity activity, Bitmap bitmap, i9.l_2 callback, Y8.d_2 completion) {
      super(2, completion);
      this.activity = activity;
      this.bitmap = bitmap;
      this.callback = callback;
   }

   @Override
   public final Y8.d_2 create(Object value, Y8.d_2 completion) {
      return new BitmapDescriptorLoader(this.activity, this.bitmap, this.callback, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      BitmapDescriptorLoader loader = (BitmapDescriptorLoader)this.create((u9.z_2)value, (Y8.d_2)completion);
      U8.z_2 unit = U8.z_2.a;
      loader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      Z8.a_2 suspended = Z8.a_2.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.F(outcome);
      Activity activity = this.activity;
      // The activity is checked both before and after the descriptor is built, because it may
      // finish meanwhile. If it is gone either time, the callback is never invoked.
      if (!activity.isDestroyed() && !activity.isFinishing()) {
         BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(this.bitmap);
         if (!activity.isDestroyed() && !activity.isFinishing()) {
            // The callback receives the descriptor on the UI thread.
            activity.runOnUiThread(new DelegatingRunnable(4, this.callback, descriptor));
            Log.i("bitmapDescriptorFromVector", "onResourceReady: ");
         }
      }

      return U8.z_2.a;
   }
}
