// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): wraps a bitmap as a marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image);
    }
}
