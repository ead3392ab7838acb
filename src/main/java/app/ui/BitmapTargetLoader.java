/*
 * Receives Glide's bitmap load results for a marker icon and routes them to one callback. A ready
 * bitmap goes to a BitmapDescriptorLoader coroutine on the default dispatcher, so the conversion
 * runs off the main thread. Failure and clearing call the callback with null directly on the
 * calling thread.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Glide target of a marker icon: hands the callback a BitmapDescriptor of the loaded bitmap, or
 * null when the load fails or is cleared.
 */
public final class BitmapTargetLoader extends CustomTarget<Bitmap> {
   public final Activity activity;
   public final Function1 callback;

   public BitmapTargetLoader(Activity activity, Function1 callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
      Bitmap bitmap = resource;
      // Each ready bitmap gets a new scope that is not tied to the activity's lifecycle. The
      // loader's own activity checks guard delivery instead.
      CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
      Function1 callback = this.callback;
      Activity activity = this.activity;
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BitmapDescriptorLoader(activity, bitmap, callback, null));
   }

   @Override
   public final void onLoadCleared(Drawable placeholder) {
      // Null tells the caller that no descriptor is available.
      this.callback.invoke(null);
      Log.d("bitmapDescriptorFromVector", "onLoadCleared: ");
   }

   @Override
   public final void onLoadFailed(Drawable errorDrawable) {
      this.callback.invoke(null);
      Log.e("bitmapDescriptorFromVector", "onLoadFailed: ");
   }
}
