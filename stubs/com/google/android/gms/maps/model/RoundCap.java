// Stand-in for com.google.android.gms.maps.model.RoundCap of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): a rounded polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(2, null);
    }
}
