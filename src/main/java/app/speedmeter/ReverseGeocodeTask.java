/*
 * Coroutine body that turns a Location into an address for the tracking service and refreshes the
 * service's outputs. invoke builds a fresh task through create and runs invokeSuspend at once,
 * which completes in one pass. On API 33 and above it uses the callback form of Geocoder and hands
 * the result to an AddressResolver. Below 33 it does a blocking lookup and then updates the
 * service directly.
 */
package app.speedmeter;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;

import com.valledex.speedmeter.service.TrackSpeedService;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReverseGeocodeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TrackSpeedService service;
    public final Location location;

    public ReverseGeocodeTask(TrackSpeedService service, Location location, Continuation<Object> completion) {
        super(2, completion);
        this.service = service;
        this.location = location;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // A resumed failure is rethrown before any geocoding starts.
            ResultKt.throwOnFailure(result);
            Geocoder geocoder = new Geocoder(this.service, Locale.getDefault());
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                // This call returns without a result; the resolver built with the service receives
                // the addresses later.
                geocoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1, new AddressResolver(this.service, 0));
                return Unit.INSTANCE;
            } else {
                // Asks for at most one match; the first Address, or null when the list is null or
                // empty, goes to getFullAddress.
                List<Address> addresses = geocoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);

                String address;
                try {
                    address = this.service.getFullAddress(addresses != null ? (Address) CollectionsKt.firstOrNull(addresses) : null);
                } catch (IllegalArgumentException e) {
                    address = "";
                }

                // The address is stored before the widget and notification refreshes that follow.
                this.service.setCurrentAddress(address);
                this.service.updateSmallWidget(false);
                this.service.updateMediumWidget(false);
                this.service.updateLargeWidget(false);
                this.service.updateNotification(false);
                this.service.setAlarmEnabled(false);
                return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation create(Object value, Continuation completion) {
        // Copies the captured service and location into a new task tied to the given completion;
        // the value argument is not used.
        return new ReverseGeocodeTask(this.service, this.location, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 and p2 are cast to a scope and a continuation, so arguments of other types fail with
        // ClassCastException.
        return ((ReverseGeocodeTask) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
