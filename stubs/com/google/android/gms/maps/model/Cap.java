// Stand-in for com.google.android.gms.maps.model.Cap of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
    /** ROUND = 2 and CUSTOM = 3, the SDK's cap types. */
    private final int type;
    private final BitmapDescriptor bitmapDescriptor;

    protected Cap(int type, BitmapDescriptor bitmapDescriptor) {
        this.type = type;
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public int getType() {
        return type;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }
}
