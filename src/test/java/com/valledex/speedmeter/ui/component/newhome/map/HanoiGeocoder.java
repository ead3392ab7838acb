/*
 * Robolectric shadow for Geocoder, used by tests that name it in @Config: isPresent reports a
 * geocoder, and both getFromLocation forms answer with the same fixed address carrying the queried
 * coordinates.
 */
package com.valledex.speedmeter.ui.component.newhome.map;

import android.location.Address;
import android.location.Geocoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder in the map and history tests: every position lies in Hanoi, Vietnam. */
@Implements(Geocoder.class)
public class HanoiGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * maxResults is ignored; the list always holds exactly one address.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName("Vietnam");
        address.setAdminArea("Ha Noi");
        address.setAddressLine(0, "Trang Tien, Hoan Kiem, Ha Noi");
        return Collections.singletonList(address);
    }

    /**
     * The listener form calls back at once, on the caller's thread, with that same one-address
     * list.
     */
    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
    }
}
