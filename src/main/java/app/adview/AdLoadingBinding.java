/*
 * Holds the inflated ad_loading layout as typed fields: inflate creates the view without attaching
 * it and passes it to bind, which finds the NativeAdView child by id and throws
 * NullPointerException naming the missing id when it is absent.
 */
package app.adview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valledex.speedmeter.R;

/**
 * The home native ad shown while loading and over the home screen: a shimmer root around the
 * NativeAdView.
 */
public final class AdLoadingBinding implements ViewBinding {
    public final ShimmerFrameLayout shimmerLayout;
    public final NativeAdView nativeAdView;

    public AdLoadingBinding(ShimmerFrameLayout shimmerLayout, NativeAdView nativeAdView) {
        this.shimmerLayout = shimmerLayout;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public View getRoot() {
        return shimmerLayout;
    }

    public static AdLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AdLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view the layout's own root, which
        // bind needs; when asked to attach, parent must be non-null for the addView below.
        View view = inflater.inflate(R.layout.ad_loading, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static AdLoadingBinding bind(View view) {
        int id = R.id.native_ad_view;
        NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(view, id);
        if (nativeAdView != null) {
            // The root is cast without a check, so a layout whose root is not a ShimmerFrameLayout
            // throws ClassCastException here.
            return new AdLoadingBinding((ShimmerFrameLayout) view, nativeAdView);
        }
        String missingName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
