/*
 * Shared callback that only writes a debug log line saying a geocoder name lookup was cancelled,
 * then returns Unit. Its argument is ignored.
 */
package searchlocation;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GeocoderCancelHandler implements Function1 {
    public static final GeocoderCancelHandler instance = new GeocoderCancelHandler();

    public GeocoderCancelHandler() {
    }

    @Override
    public final Object invoke(Object obj) {
        Log.d("SearchLocationVM", "Geocoder getFromLocationName cancelled");
        return Unit.INSTANCE;
    }
}
