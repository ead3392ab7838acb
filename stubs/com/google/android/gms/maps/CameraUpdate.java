// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services' Maps SDK (play-services-maps,
// whose runtime these machines lack): a camera move, worked out against the map's camera and size when applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
