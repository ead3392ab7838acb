// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): builds the camera moves the app makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /**
     * Zooms from newLatLngZoom and the bounds fits are held to a fixed 2 to 21 here, while the
     * SDK's limits change with the map type and place.
     */
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition.Builder(current).target(latLng).zoom(clampZoom(zoom)).build());
    }

    /** Moves the camera by the given pixels of the current view. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((current, width, height, density) -> {
            double worldSize = Projection.worldSize(current.zoom, density);
            double x = Projection.mercatorX(current.target.longitude) + xPixel / worldSize;
            double y = Projection.mercatorY(current.target.latitude) + yPixel / worldSize;
            LatLng target = Projection.fromMercator(x, Math.max(0.0, Math.min(1.0, y)));
            return new CameraPosition.Builder(current).target(target).build();
        });
    }

    /** Fits the bounds into the map view, which must have been laid out. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, width, height, padding, density);
        });
    }

    /** Fits the bounds into a view of the given size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, mapWidth, mapHeight, density) -> fit(bounds, width, height, padding, density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        if (east < west) east += 1.0;
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        LatLng center = Projection.fromMercator(((west + east) / 2.0) % 1.0, (north + south) / 2.0);
        double spanX = Math.max(east - west, 1e-9);
        double spanY = Math.max(south - north, 1e-9);
        double usableWidth = Math.max(width - 2.0 * padding, 1.0);
        double usableHeight = Math.max(height - 2.0 * padding, 1.0);
        double scale = Math.min(usableWidth / spanX, usableHeight / spanY) / (256.0 * density);
        float zoom = clampZoom((float) (Math.log(scale) / Math.log(2.0)));
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
