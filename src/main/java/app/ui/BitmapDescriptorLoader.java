/*
 * A coroutine body that turns a loaded Bitmap into a map BitmapDescriptor off the main thread and
 * hands it to a callback on the UI thread. create copies the activity, bitmap and callback into a
 * fresh instance, invoke builds one and runs invokeSuspend at once, and invokeSuspend does the
 * conversion. Nothing is posted once the activity is finishing or destroyed.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.dispatch.DelegatingRunnable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapDescriptorLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Activity activity;
   public final Bitmap bitmap;
   public final Function1 callback;

   public BitmapDescriptorLoader(Activity activity, Bitmap bitmap, Function1 callback, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.bitmap = bitmap;
      this.callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new BitmapDescriptorLoader(this.activity, this.bitmap, this.callback, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // invokeSuspend never returns COROUTINE_SUSPENDED here, so one call runs it to the end and
      // Unit is returned without waiting.
      BitmapDescriptorLoader loader = (BitmapDescriptorLoader)this.create((CoroutineScope)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      loader.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume value is a failure result.
      ResultKt.throwOnFailure(outcome);
      Activity activity = this.activity;
      // The conversion is skipped entirely for an activity that is already gone.
      if (!activity.isDestroyed() && !activity.isFinishing()) {
         BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(this.bitmap);
         // Checked again after the conversion, so nothing is posted to an activity that started
         // finishing while the descriptor was being built.
         if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new DelegatingRunnable(4, this.callback, descriptor));
            Log.i("bitmapDescriptorFromVector", "onResourceReady: ");
         }
      }

      return Unit.INSTANCE;
   }
}
