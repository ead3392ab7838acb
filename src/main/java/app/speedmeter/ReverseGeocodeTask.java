package app.speedmeter;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import async.TaskScope;

import collections.ListUtils;

import com.valledex.speedmeter.service.TrackSpeedService;

import compat.ApiCompat;

import core.UnitValue;

import coroutine.Continuation2;

import intrinsics.SuspendMarker;

import java.util.List;
import java.util.Locale;

import lambdas.BinaryFunction;

import suspend.SuspendBlock;

/**
 * Reverse-geocodes the location, stores the address on the service, and refreshes the widgets and
 * the notification.
 */
public final class ReverseGeocodeTask extends SuspendBlock implements BinaryFunction {
    public final TrackSpeedService service;
    public final Location location;

    public ReverseGeocodeTask(TrackSpeedService service, Location location, Continuation2 completion) {
        super(2, completion);
        this.service = service;
        this.location = location;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Object suspended = SuspendMarker.COROUTINE_SUSPENDED;
            com.bumptech.glide.c_2.F(result);
            Geocoder geocoder = new Geocoder(this.service, Locale.getDefault());
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 33 the lookup goes through AddressResolver. This path returns at once
            // without touching the service fields here.
            if (sdkInt >= 33) {
                ApiCompat.getFromLocation(geocoder, this.location.getLatitude(), this.location.getLongitude(), new AddressResolver(this.service, 0));
                return UnitValue.INSTANCE;
            } else {
                // Blocking lookup of at most one result. The list may be null, in which case null
                // is passed to formatAddress.
                List<Address> addresses = geocoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);

                String address;
                try {
                    address = TrackSpeedService.formatAddress(this.service, addresses != null ? (Address) ListUtils.firstItem(addresses) : null);
                } catch (IllegalArgumentException e) {
                    address = "";
                }

                // The address is set first. Then every widget size and the notification are
                // refreshed, and the alarm flag is cleared.
                this.service.address = address;
                this.service.updateSmallWidget(false);
                this.service.updateMediumWidget(false);
                this.service.updateLargeWidget(false);
                this.service.updateNotification(false);
                this.service.isAlarmEnabled = false;
                return UnitValue.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from getFromLocation, propagates
            // unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ReverseGeocodeTask(this.service, this.location, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh task bound to the given completion and runs its body immediately.
        return ((ReverseGeocodeTask) this.create((TaskScope) p1, (Continuation2) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns. The declared return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
