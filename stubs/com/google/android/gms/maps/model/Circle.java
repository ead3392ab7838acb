// Stand-in for com.google.android.gms.maps.model.Circle of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): a circle kept as state on its map; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<? super Circle> owner;
    private LatLng center;
    private double radius;
    private int strokeColor;
    private int fillColor;
    private boolean visible;

    /** Called by GoogleMap.addCircle; owner is the map's list of circles. */
    public Circle(CircleOptions options, Collection<? super Circle> owner) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        visible = options.isVisible();
    }

    /** Takes the circle off its map. */
    public void remove() {
        owner.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
