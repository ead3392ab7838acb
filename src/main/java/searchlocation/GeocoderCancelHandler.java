package searchlocation;

import android.util.Log;

import base.Unit;
import functions.ArcCallback;

/**
 * Stateless shared instance that only logs a cancelled name lookup. Its argument is ignored.
 */
public final class GeocoderCancelHandler implements ArcCallback {
    public static final GeocoderCancelHandler instance = new GeocoderCancelHandler();

    public GeocoderCancelHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        Log.d("SearchLocationVM", "Geocoder getFromLocationName cancelled");
        return Unit.INSTANCE;
    }
}
