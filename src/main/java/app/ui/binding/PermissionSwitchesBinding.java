/*
 * Holds the permission manager's views as final fields, each stored exactly as passed to the
 * constructor with no lookup, cast or null check, so the caller that finds the views decides
 * whether any of them may be null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * the permission manager: the location-service, location-permission and battery-optimisation
 * switches, the toolbar and the native ad container; the four child views are the row dividers
 */
public final class PermissionSwitchesBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final SwitchCompat switchBatteryOptimization;
    public final SwitchCompat switchLocationService;
    public final SwitchCompat switchLocationPermission;
    public final Toolbar toolbar;
    /**
     * The four child views follow the constructor's parameter order; swapping arguments at the
     * call site swaps which view each numbered field refers to without any error.
     */
    public final View childView1;
    public final View childView2;
    public final View childView3;
    public final View childView4;

    /**
     * Arguments are positional and several share a type (three SwitchCompat, four View), so the
     * compiler cannot catch two of them passed in the wrong order.
     */
    public PermissionSwitchesBinding(ConstraintLayout rootView, FrameLayout adContainer,
                                     SwitchCompat switchBatteryOptimization, SwitchCompat switchLocationService,
                                     SwitchCompat switchLocationPermission, Toolbar toolbar, View childView1,
                                     View childView2, View childView3, View childView4) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.switchBatteryOptimization = switchBatteryOptimization;
        this.switchLocationService = switchLocationService;
        this.switchLocationPermission = switchLocationPermission;
        this.toolbar = toolbar;
        this.childView1 = childView1;
        this.childView2 = childView2;
        this.childView3 = childView3;
        this.childView4 = childView4;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
