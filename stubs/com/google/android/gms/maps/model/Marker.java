// Stand-in for com.google.android.gms.maps.model.Marker of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): a marker kept as state on its map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public class Marker {
    private final Collection<? super Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean flat;
    private float rotation;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object tag;

    /** Called by GoogleMap.addMarker; owner is the map's list of markers. */
    public Marker(MarkerOptions options, Collection<? super Marker> owner) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        flat = options.isFlat();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    /** Takes the marker off its map. */
    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    /**
     * The anchor is only stored here and is never drawn or read back, whereas the SDK moves the
     * drawn icon so that point (u, v), 0..1 across and down the image, sits on the position.
     */
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only a flag changes here, whereas the SDK draws the info window above the marker.
     */
    public void showInfoWindow() {
        infoWindowShown = visible;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
