/*
 * Holds the permission screen's views as final fields so callers reach them through one object;
 * the constructor stores each argument as given and checks nothing, so whatever looks the views up
 * must pass non-null views of these types.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * the permission screen: the two permission switches, the continue button, the status title and
 * the native ad container; PermissionActivity.inflateBinding looks the views up
 */
public final class PermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView toolbarView;
    public final FrameLayout container;
    public final SwitchCompat notificationSwitch;
    public final SwitchCompat locationSwitch;
    public final TextView actionButton;
    public final TextView titleText;

    /**
     * No lookup or null check happens here; a missing view only surfaces later, when a caller
     * dereferences the field.
     */
    public PermissionBinding(ConstraintLayout rootView, ImageView toolbarView, FrameLayout container,
                             SwitchCompat notificationSwitch, SwitchCompat locationSwitch, TextView actionButton,
                             TextView titleText) {
        this.rootView = rootView;
        this.toolbarView = toolbarView;
        this.container = container;
        this.notificationSwitch = notificationSwitch;
        this.locationSwitch = locationSwitch;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    /**
     * getRoot returns the same ConstraintLayout passed to the constructor, typed as View for the
     * ViewBinding contract.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
