/*
 * Returns a chosen searched place to whatever started the search screen. The first constructor
 * makes a step-0 runnable, which only re-posts a step-1 copy onto the UI thread. Step 1 puts the
 * place's coordinates into a result intent and sets it with RESULT_OK. It then finishes the screen
 * through SearchLocationLambda index 5.
 */
package searchlocation;

import android.content.Intent;

import com.valledex.speedmeter.data.model.SearchedPlaces;
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity;
import com.google.android.gms.maps.model.LatLng;

import app.util.ActivityHelper;

public final class SearchedPlaceRunnable implements Runnable {
    public final int index;
    public final SearchLocationActivity activity;
    public final SearchedPlaces place;

    public SearchedPlaceRunnable(SearchLocationActivity searchLocationActivity, SearchedPlaces searchedPlaces) {
        this.index = 0;
        this.activity = searchLocationActivity;
        this.place = searchedPlaces;
    }

    /**
     * Only the order of the arguments selects the step: (activity, place) gives 0, and (place,
     * activity) gives 1.
     */
    public SearchedPlaceRunnable(SearchedPlaces searchedPlaces, SearchLocationActivity searchLocationActivity) {
        this.index = 1;
        this.place = searchedPlaces;
        this.activity = searchLocationActivity;
    }

    @Override
    public final void run() {
        SearchLocationActivity searchLocationActivity = this.activity;
        SearchedPlaces searchedPlaces = this.place;
        switch (this.index) {
            case 0: {
                int i = SearchLocationActivity.REQUEST_CODE;
                searchLocationActivity.runOnUiThread(new SearchedPlaceRunnable(searchedPlaces, searchLocationActivity));
                break;
            }
            default: {
                int i = SearchLocationActivity.REQUEST_CODE;
                Intent intent = new Intent();
                // The result carries a single parcelable LatLng under "extra_latlng", built from
                // the place's lat and lon. The -1 passed below is Activity.RESULT_OK.
                intent.putExtra("extra_latlng", new LatLng(searchedPlaces.getLat(), searchedPlaces.getLon()));
                searchLocationActivity.setResult(-1, intent);
                ActivityHelper.runOnActivity(searchLocationActivity, new SearchLocationLambda(searchLocationActivity, 5));
                break;
            }
        }
    }
}
