/*
 * Holds a map screen's views under a ConstraintLayout root: a Google Maps MapView, a marker icon,
 * an address label and a nested MapToolbarBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.MapView;


import androidx.viewbinding.ViewBinding;

public final class MapScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * This is a nested binding object, not a View, so its views are reached through it. getRoot
     * here still returns rootView, not the panel's root.
     */
    public final MapToolbarBinding infoPanel;
    public final ImageView markerIcon;
    /**
     * MapView expects the host's lifecycle calls to be forwarded to it, and this binding forwards
     * none; it only holds the reference.
     */
    public final MapView mapView;
    public final TextView addressText;

    public MapScreenBinding(ConstraintLayout rootView, MapToolbarBinding infoPanel, ImageView markerIcon,
                             MapView mapView, TextView addressText) {
        this.rootView = rootView;
        this.infoPanel = infoPanel;
        this.markerIcon = markerIcon;
        this.mapView = mapView;
        this.addressText = addressText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
