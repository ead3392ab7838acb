// Stand-in for com.google.android.gms.maps.MapsInitializer of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): there is nothing to load, so it reports success.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS); the callback, if any, hears the renderer on the main thread. */
    public static synchronized int initialize(Context context, Renderer preferredRenderer,
                                              OnMapsSdkInitializedCallback callback) {
        if (context == null) throw new NullPointerException("Context is null");
        if (callback != null) {
            Renderer renderer = preferredRenderer != null ? preferredRenderer : Renderer.LATEST;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(renderer));
        }
        return 0;
    }
}
