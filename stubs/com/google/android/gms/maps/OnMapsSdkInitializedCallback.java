// Stand-in for com.google.android.gms.maps.OnMapsSdkInitializedCallback of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
