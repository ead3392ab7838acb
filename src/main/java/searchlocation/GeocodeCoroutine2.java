/*
 * Reverse-geocodes one coordinate to learn its country, then rebinds the view model's geocoder to
 * that country. invokeSuspend asks the given Geocoder for at most one address at the stored
 * location. If one comes back, it stores that address's country code as the view model's last
 * query. It then replaces the view model's geocoder with a new one whose locale has an empty
 * language and that country. create and invoke copy the captured geocoder, location and view model
 * into a new instance and run it.
 */
package searchlocation;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class GeocodeCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Geocoder geocoder;
    public final LatLng location;
    public final SearchLocationViewModel viewModel;

    public GeocodeCoroutine2(Geocoder geocoder, LatLng latLng, SearchLocationViewModel searchLocationViewModel, Continuation continuation) {
        super(2, continuation);
        this.geocoder = geocoder;
        this.location = latLng;
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GeocodeCoroutine2(this.geocoder, this.location, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GeocodeCoroutine2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            Geocoder geocoder = this.geocoder;
            LatLng latLng = this.location;
            // The call is synchronous and runs on whatever thread executes this coroutine. With
            // maxResults 1, only the first match is ever read.
            List<Address> fromLocation = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (fromLocation != null && !fromLocation.isEmpty()) {
                this.viewModel.setLastQuery(fromLocation.get(0).getCountryCode());
                SearchLocationViewModel searchLocationViewModel = this.viewModel;
                String countryCode = fromLocation.get(0).getCountryCode();
                // When the country code is null, the geocoder is set to null. setLastQuery above
                // still receives that null code.
                searchLocationViewModel.setGeocoder(countryCode != null ? new Geocoder(searchLocationViewModel.getContext(), new Locale("", countryCode)) : null);
            }
        } catch (IOException e) {
            // A network or other I/O failure is only printed, and the view model keeps its
            // previous geocoder and last query.
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
