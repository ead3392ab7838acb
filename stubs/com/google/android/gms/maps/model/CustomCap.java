// Stand-in for com.google.android.gms.maps.model.CustomCap of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): a polyline end drawn with an image.
package com.google.android.gms.maps.model;

public final class CustomCap extends Cap {
    public CustomCap(BitmapDescriptor bitmapDescriptor) {
        super(3, bitmapDescriptor);
        if (bitmapDescriptor == null) throw new NullPointerException("bitmapDescriptor must not be null");
    }
}
