// Stand-in for com.google.android.gms.location.FusedLocationProviderClient of Google Play services' fused
// location provider (play-services-location, whose runtime these machines lack). It hands on to
// android.location.LocationManager's GPS provider, so fixes given to the device (under Robolectric,
// ShadowLocationManager.simulateLocation) reach the callbacks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each GPS fix reaches the callback on the looper's thread. A callback already registered is
     * re-registered with the new request. Throws SecurityException without location permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (listeners) {
            LocationListener previous = listeners.remove(callback);
            if (previous != null) locationManager.removeUpdates(previous);
            LocationListener listener = (Location location) ->
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getMinUpdateIntervalMillis(), 0f,
                    listener, looper != null ? looper : Looper.getMainLooper());
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (listeners) {
            LocationListener listener = listeners.remove(callback);
            if (listener != null) locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /**
     * One fresh GPS fix, delivered on the main thread; the task's result is null when none comes
     * (or the token is cancelled). Throws SecurityException without location permission.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        CancellationSignal signal = new CancellationSignal();
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(() -> {
                signal.cancel();
                source.trySetResult(null);
            });
        }
        locationManager.getCurrentLocation(LocationManager.GPS_PROVIDER, signal,
                new android.os.Handler(Looper.getMainLooper())::post, source::trySetResult);
        return source.getTask();
    }
}
