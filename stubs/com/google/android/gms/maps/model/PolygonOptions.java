// Stand-in for com.google.android.gms.maps.model.PolygonOptions of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack). The app adds none; android-maps-utils' collection
// managers name the type.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    private boolean visible = true;

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
