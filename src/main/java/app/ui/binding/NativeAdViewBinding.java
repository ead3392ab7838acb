package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The native ad row of the track list (item_native_history). The adapter fills the fields after
 * looking the views up; shimmerView is the root.
 */
public final class NativeAdViewBinding implements ViewBinding {
    public View root;
    public View iconView;
    public View mediaView;
    public View shimmerView;
    public View bodyView;
    public View callToActionView;
    public View headlineView;
    public View nativeAdView;
    public View overlayView;

    @Override
    public View getRoot() {
        return root;
    }
}
