/*
 * Process-wide tracking state held in static fields: two flags plus LiveData streams that
 * observers subscribe to. postEvent publishes a PolylineEvent and clears both flags when the event
 * is a UiStateLoading.
 */
package app.speedmeter;

import androidx.lifecycle.MutableLiveData;

import app.state.PolylineEvent;
import app.state.UiStateLoading;

import com.valledex.speedmeter.data.model.LiteLocation;
import com.valledex.speedmeter.data.model.LiteRecord;

public abstract class SpeedStateHolder {
    public static boolean isTracking;
    public static boolean isPaused;

    public static final MutableLiveData<LiteRecord> speedData = new MutableLiveData<>();
    public static final MutableLiveData<PolylineEvent> eventData = new MutableLiveData<>();
    /**
     * Starts at 0, so an observer gets a distance before any is posted.
     */
    public static final MutableLiveData<Long> distanceData = new MutableLiveData<>(0L);
    public static final MutableLiveData<LiteLocation> statusData = new MutableLiveData<>();
    public static final MutableLiveData<PolylineEvent> alertData = new MutableLiveData<>();

    public static void postEvent(PolylineEvent event) {
        // postValue can be called from any thread and is delivered later, so the flags below
        // change before observers see the event.
        eventData.postValue(event);
        if (event instanceof UiStateLoading) {
            isTracking = false;
            isPaused = false;
        }
    }
}
