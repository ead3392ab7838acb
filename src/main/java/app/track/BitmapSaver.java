/*
 * Coroutine body that writes a bitmap as a PNG into a given directory and shares it. It then turns
 * the file into a FileProvider content Uri, appends that Uri to a caller-owned list and asks the
 * view model to open a share sheet with the whole list. Running it always recycles the bitmap, so
 * the caller must not draw or reuse it afterwards.
 */
package app.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapSaver extends SuspendLambda implements Function2<Object, Object, Object> {

	public final File dir;

	public final Bitmap bitmap;

	public final Context context;

	public final ArrayList uris;

	public final TrackRecordViewModel owner;

	public BitmapSaver (File dir, Bitmap bitmap, Context context, ArrayList uris, TrackRecordViewModel owner, Continuation continuation) {
		// Arity 2 matches Function2: a scope plus the continuation.
		super(2, continuation);
		this.dir = dir;
		this.bitmap = bitmap;
		this.context = context;
		this.uris = uris;
		this.owner = owner;
		}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new BitmapSaver(this.dir, this.bitmap, this.context, this.uris, this.owner, completion);
		}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((BitmapSaver) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object value) {
		kotlin.ResultKt.throwOnFailure(value);
		// Names the file from the current epoch milliseconds, e.g. "track_<millis>.png", so
		// repeated saves in one directory rarely collide.
		String filepath = "track_" + System.currentTimeMillis() + ".png";
		File imageFile = new File(this.dir, filepath);
		imageFile.deleteOnExit();

		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				// PNG is lossless, so the quality argument 100 has no effect on the output.
				this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			catch (Throwable t) {
				// Closes the stream before rethrowing, attaching any close failure to t as a
				// suppressed exception.
				kotlin.io.CloseableKt.closeFinally(fos, t);
				throw t;
				}
			kotlin.io.CloseableKt.closeFinally(fos, null);
		}
		catch (IOException e) {
			e.printStackTrace();
			// An IOException, such as a file that can't be opened, is logged and ends the
			// coroutine without sharing anything.
			return Unit.INSTANCE;
			}
		finally {
			// Runs on every path, including the IOException return and rethrown errors.
			this.bitmap.recycle();
			}

		// Runs only when writing did not throw an IOException.
		try {
			// Throws IllegalArgumentException when the file lies outside the provider's configured
			// paths. That case is logged, and the list and sheet are left untouched.
			Uri uri = FileProvider.getUriForFile(this.context, "com.valledex.speedmeter.fileprovider", imageFile);
			// The list is shared with the caller and only grows, so each share sheet offers every
			// Uri added so far.
			this.uris.add(uri);
			TrackRecordViewModel.openShareSheet(
					this.owner, this.context, this.uris);
			}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			}

		return Unit.INSTANCE;
		}
	}
