// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): the image of a marker or cap, kept as a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image this descriptor stands for. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
