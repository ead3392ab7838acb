/*
 * Runnable that holds a Bundle and a String and, when run, passes them to one of two calls, picked
 * by which constructor built it. The (String, Bundle) constructor sets mode 0, which hands the
 * pair to an object from the com.facebook.appevents package built on a context. The (Bundle,
 * String) constructor sets mode 1, which hands them to a static InMobi call.
 */
package analytics.events;

import android.content.Context;
import android.os.Bundle;

import com.facebook.q_2;
import com.inmobi.media.Q7_2;

import fensatix.FensaTixHandler;

public final /* synthetic */ class AppEventLogTask implements Runnable {

	public final /* synthetic */ int mode;

	public final /* synthetic */ Bundle bundle;

	public final /* synthetic */ String text;

	public /* synthetic */ AppEventLogTask (String str, Bundle bundle) {
		this.mode = 0;
		this.text = str;
		this.bundle = bundle;
		}

	public /* synthetic */ AppEventLogTask (Bundle bundle, String str) {
		this.mode = 1;
		this.bundle = bundle;
		this.text = str;
		}

	@Override
	public final void run () {
		switch (mode) {
			case 0:
				String str = this.text;
				Bundle params = this.bundle;
				// The work is skipped while the handler reports the CallbackRunnable class as
				// crashing. Any Throwable from the call goes to that handler, under the same
				// class, instead of escaping the thread.
				if (!FensaTixHandler.isObjectCrashing(CallbackRunnable.class)) {
					try {
						Context context = q_2.a();
						new com.facebook.appevents.k_2(context, null).d(params, str);
						}
					catch (Throwable th) {
						FensaTixHandler.handleThrowable(CallbackRunnable.class, th);
						}
					}
				break;
			default:
				Q7_2.b(this.bundle, this.text);
				break;
			}
		}
	}
