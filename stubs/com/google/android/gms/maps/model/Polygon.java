// Stand-in for com.google.android.gms.maps.model.Polygon of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): kept as state on its map; nothing is drawn. The app
// adds none; android-maps-utils' collection managers show, hide and remove them.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polygon {
    private final Collection<? super Polygon> owner;
    private boolean visible;

    /** Called by GoogleMap.addPolygon; owner is the map's list of them. */
    public Polygon(PolygonOptions options, Collection<? super Polygon> owner) {
        this.owner = owner;
        visible = options.isVisible();
    }

    public void remove() {
        owner.remove(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
