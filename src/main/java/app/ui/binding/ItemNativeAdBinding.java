/*
 * Finds the NativeAdView inside the shimmer wrapper of the item_native_ad layout and keeps both,
 * either by inflating the layout or by binding a view inflated elsewhere. inflate always ends in
 * bind, so both paths go through the same check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valledex.speedmeter.R;

/**
 * The language native ad of the 1x codes (icon, headline, body, call to action): a shimmer root around the NativeAdView.
 */
public final class ItemNativeAdBinding implements ViewBinding {
    public final ShimmerFrameLayout rootView;
    public final NativeAdView nativeAdView;

    public ItemNativeAdBinding(ShimmerFrameLayout rootView, NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemNativeAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemNativeAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; when
        // attachToParent is true the view is added by hand, which needs a non-null parent.
        View view = inflater.inflate(R.layout.item_native_ad, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemNativeAdBinding bind(View view) {
        int id = R.id.native_ad_view;
        NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(view, id);
        if (nativeAdView != null) {
            // The root is cast, not checked, so a layout whose top view is not a
            // ShimmerFrameLayout fails here with ClassCastException.
            return new ItemNativeAdBinding((ShimmerFrameLayout) view, nativeAdView);
        }
        String missingName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
