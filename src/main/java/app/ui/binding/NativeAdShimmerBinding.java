/*
 * Wraps an inflated shimmer root behind the ViewBinding interface; there are no child views to
 * look up, so the root is the whole binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * the included native-ad placeholder: its root is the shimmer that wraps the ad view
 */
public final class NativeAdShimmerBinding implements ViewBinding {
    public final ShimmerFrameLayout rootView;

    public NativeAdShimmerBinding(ShimmerFrameLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * A null view fails fast with the parameter name in the message; a non-null view that is not a
     * ShimmerFrameLayout fails the cast with ClassCastException instead.
     */
    public static NativeAdShimmerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NativeAdShimmerBinding((ShimmerFrameLayout) rootView);
    }

    @Override
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }
}
