package searchlocation;

import android.location.Address;
import android.location.Geocoder;

import com.valledex.speedmeter.data.model.SearchedPlaces;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import places.PlaceType;

/**
 * Reverse-geocodes a point picked on the map into a search result. A found address is saved in the
 * search history and returned to the caller like a tapped result; with no address the fallback
 * runs instead.
 */
public final class GeocodeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final double latitude;
    public final double longitude;
    public final Geocoder geocoder;
    public final SearchLocationLambda onFound;
    public final Function0<?> fallback;
    public final SearchLocationViewModel viewModel;

    public GeocodeJob(double latitude, double longitude, Continuation continuation, Geocoder geocoder,
                      SearchLocationLambda onFound, Function0<?> fallback, SearchLocationViewModel viewModel) {
        super(2, continuation);
        this.latitude = latitude;
        this.longitude = longitude;
        this.geocoder = geocoder;
        this.onFound = onFound;
        this.fallback = fallback;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GeocodeJob(latitude, longitude, continuation, geocoder, onFound, fallback, viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GeocodeJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        List<Address> found = null;
        try {
            // Blocks while the lookup runs; one result at most.
            found = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (found == null || found.isEmpty()) {
            fallback.invoke();
            return Unit.INSTANCE;
        }
        Address address = found.get(0);
        String line = address.getAddressLine(0) != null ? address.getAddressLine(0) : "";
        SearchedPlaces place = new SearchedPlaces(0, address.getFeatureName() != null ? address.getFeatureName() : line,
                line, latitude, longitude, PlaceType.fromOsmValue(address.getFeatureName()), System.currentTimeMillis());
        // Saved in the history first; then the result goes back as extra_latlng and the screen closes.
        viewModel.onPlaceSelected(place, () -> {
            new SearchedPlaceRunnable(place, onFound.activity).run();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
