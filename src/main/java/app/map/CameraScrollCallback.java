/*
 * When a camera animation finishes, starts a second 1.5-second animation that scrolls the map by a
 * fraction of its container size; a cancelled animation triggers nothing.
 */
package app.map;

import app.ui.binding.MapBinding;

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class CameraScrollCallback implements GoogleMap.CancelableCallback {

    public final MapBinding binding;
    public final MapActivity activity;

    public CameraScrollCallback(MapBinding mapBinding, MapActivity mapActivity) {
        this.binding = mapBinding;
        this.activity = mapActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        MapBinding mapBinding = this.binding;
        // Offsets are pixels: 15% of the width to the right and 10% of the height upward, so a
        // 1000×2000 container scrolls by (150, -200).
        float degree = mapBinding.mapContainer.getWidth() * 0.15F;
        float degree2 = -mapBinding.mapContainer.getHeight() * 0.1F;
        GoogleMap googleMap = this.activity.createViewModel().getGoogleMap();
        // With no map in the view model yet, no follow-up scroll happens.
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.scrollBy(degree, degree2), 1500, null);
        }
    }
}
