/*
 * Supplies one no-argument action per index, each acting on the search-location activity and
 * returning Unit. Indexes 0 and 1 both open PickLocationActivity for a result. Indexes 2 and 3
 * both start LiveCameraActivity, and 4 refreshes the search state. Any other index, such as the 5
 * used by ActivityClickListener and SearchedPlaceRunnable, finishes the activity.
 */
package searchlocation;

import android.content.Intent;

import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity;
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity;
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchLocationLambda implements Function0 {
    /**
     * Values above 4, and negative values, all fall to the finishing branch.
     */
    public final int index;
    public final SearchLocationActivity activity;

    public SearchLocationLambda(SearchLocationActivity searchLocationActivity, int i) {
        this.index = i;
        this.activity = searchLocationActivity;
    }

    @Override
    public final Object invoke() {
        SearchLocationActivity searchLocationActivity = this.activity;
        switch (this.index) {
            case 0: {
                Intent intent = new Intent(searchLocationActivity, (Class<?>) PickLocationActivity.class);
                LatLng latLng = searchLocationActivity.getViewModel().getCurrentLocationLiveData().getValue();
                // When no current location is known, the picker gets no "lat" or "lon" extras.
                // When present, both are doubles taken from the LatLng.
                if (latLng != null) {
                    intent.putExtra("lat", latLng.latitude);
                    intent.putExtra("lon", latLng.longitude);
                }
                // Started through resultLauncher rather than startActivity, so the picked
                // location comes back as a result.
                searchLocationActivity.getResultLauncher().launch(intent);
                return Unit.INSTANCE;
            }
            case 1: {
                Intent intent = new Intent(searchLocationActivity, (Class<?>) PickLocationActivity.class);
                LatLng latLng = searchLocationActivity.getViewModel().getCurrentLocationLiveData().getValue();
                if (latLng != null) {
                    intent.putExtra("lat", latLng.latitude);
                    intent.putExtra("lon", latLng.longitude);
                }
                searchLocationActivity.getResultLauncher().launch(intent);
                return Unit.INSTANCE;
            }
            case 2: {
                int i = SearchLocationActivity.REQUEST_CODE;
                // Started with plain startActivity, so no result comes back, and this branch does
                // not finish the search activity.
                searchLocationActivity.startActivity(new Intent(searchLocationActivity, (Class<?>) LiveCameraActivity.class));
                return Unit.INSTANCE;
            }
            case 3: {
                int i = SearchLocationActivity.REQUEST_CODE;
                searchLocationActivity.startActivity(new Intent(searchLocationActivity, (Class<?>) LiveCameraActivity.class));
                return Unit.INSTANCE;
            }
            case 4: {
                int i = SearchLocationActivity.REQUEST_CODE;
                // Refreshes the screen's search state on the UI thread instead of calling it directly.
                searchLocationActivity.runOnUiThread(() -> searchLocationActivity.showSearchState(false, false));
                return Unit.INSTANCE;
            }
            default: {
                int i = SearchLocationActivity.REQUEST_CODE;
                // finish() closes the screen with any result set earlier. For example,
                // SearchedPlaceRunnable sets RESULT_OK and the picked coordinates just before
                // choosing this branch.
                searchLocationActivity.finish();
                return Unit.INSTANCE;
            }
        }
    }
}
