// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
