package app.speedmeter;

import androidx.lifecycle.D;

import events.PolylineEvent;
import events.UiStateLoading;

/**
 * All fields are static, so every caller in the process shares the same values.
 */
public abstract class SpeedStateHolder {
    public static boolean isTracking;
    public static boolean isPaused;

    public static final D speedData = new D();
    public static final D eventData = new D();
    public static final D distanceData = new D(0L);
    public static final D statusData = new D();
    public static final D alertData = new D();

    public static void postEvent(PolylineEvent event) {
        eventData.i(event);
        // The event is posted first, then a UiStateLoading event clears both the tracking and
        // paused flags.
        if (event instanceof UiStateLoading) {
            isTracking = false;
            isPaused = false;
        }
    }
}
