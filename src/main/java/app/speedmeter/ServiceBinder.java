/*
 * Binder returned to bound clients; it exposes the running TrackSpeedService through its service
 * field so they can call it in the same process.
 */
package app.speedmeter;

import android.os.Binder;

import com.valledex.speedmeter.service.TrackSpeedService;

public final class ServiceBinder extends Binder {
    public final TrackSpeedService service;

    public ServiceBinder(TrackSpeedService service) {
        super();
        this.service = service;
    }
}
