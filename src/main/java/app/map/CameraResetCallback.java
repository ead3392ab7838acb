/*
 * Camera animation callback that calls setActive(false) on the map activity both when the
 * animation finishes and when it is cancelled, so both outcomes end in the same state.
 */
package app.map;

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;
import com.google.android.gms.maps.GoogleMap;

public final class CameraResetCallback implements GoogleMap.CancelableCallback {

    public final MapActivity activity;

    public CameraResetCallback(MapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public void onCancel() {
        this.activity.setActive(false);
    }

    @Override
    public void onFinish() {
        this.activity.setActive(false);
    }
}
