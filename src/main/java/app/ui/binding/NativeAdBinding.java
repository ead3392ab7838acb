/*
 * Checks that the native_ad layout holds all eight required children, then keeps only the shimmer
 * root and the ad background. bind nests each lookup inside the previous one and reassigns id
 * before each, so whichever check fails leaves its own id for the single throw at the end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valledex.speedmeter.R;
import com.zenlavo.ads.customview.BorderImageView;

/**
 * The native ad layouts that NativeAdLoader fills: variant 0 the full-screen intro ad, 1 the
 * screens' ad (native_ad), 3 the history ad. getRoot returns rootLayout for every variant.
 */
public final class NativeAdBinding implements ViewBinding {
    /**
     * Stored but not read by getRoot. bind always passes 1, so only a direct constructor call can
     * give another value.
     */
    public final int variant;
    public final ShimmerFrameLayout rootLayout;
    /**
     * The only child kept besides the root; the other seven are looked up just to prove they
     * exist.
     */
    public final View adBackground;

    public NativeAdBinding(ShimmerFrameLayout rootLayout, View adBackground, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.adBackground = adBackground;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static NativeAdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.native_ad, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Checks every required child; the exception names the first one missing. */
    public static NativeAdBinding bind(View view) {
        int id = R.id.ad_content;
        // The casts apply to the found view, so a child with the right id but the wrong class
        // throws ClassCastException instead of the missing-view error.
        if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) != null) {
            id = R.id.ad_app_icon;
            if ((BorderImageView) ViewBindings.findChildViewById(view, id) != null) {
                id = R.id.ad_badge;
                if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                    id = R.id.ad_body;
                    if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.ad_call_to_action;
                        if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                            id = R.id.ad_headline;
                            if ((TextView) ViewBindings.findChildViewById(view, id) != null) {
                                id = R.id.ad_view;
                                if ((NativeAdView) ViewBindings.findChildViewById(view, id) != null) {
                                    id = R.id.ad_background;
                                    View adBackground = ViewBindings.findChildViewById(view, id);
                                    if (adBackground != null) {
                                        // The root is cast to ShimmerFrameLayout, and the variant
                                        // is fixed at 1 whatever layout was inflated.
                                        return new NativeAdBinding((ShimmerFrameLayout) view, adBackground, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, a missing ad_badge falls out of
        // the third if with id still set to ad_badge.
        String missingName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
