/*
 * Binds the layout_float views. inflate loads the layout without a parent, then looks up its three
 * child views by ID. The constructor stores them with the root FrameLayout, which getRoot returns.
 */
package overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledex.speedmeter.R;

/**
 * the floating speed bubble: its root, the close icon and the speed value with its unit
 */
public final class LayoutFloatBinding implements ViewBinding {
    public final FrameLayout layoutRoot;
    public final ImageView ivIcon;
    public final TextView tvSpeedValue;
    public final TextView tvSpeedUnit;

    public LayoutFloatBinding(FrameLayout layoutRoot, ImageView ivIcon, TextView tvSpeedValue, TextView tvSpeedUnit) {
        this.layoutRoot = layoutRoot;
        this.ivIcon = ivIcon;
        this.tvSpeedValue = tvSpeedValue;
        this.tvSpeedUnit = tvSpeedUnit;
    }

    @Override
    public View getRoot() {
        return layoutRoot;
    }

    /**
     * With a null parent the returned root is attached nowhere, so the caller must add it itself.
     */
    public static LayoutFloatBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_float, null, false);
        // id always holds the ID being looked up, so the exception names the first missing view
        int id = R.id.ivIcon;
        // The nested checks stop at the first lookup that returns null, in the order icon, speed
        // value, unit.
        ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivIcon != null) {
            id = R.id.tvSpeedValue;
            TextView tvSpeedValue = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSpeedValue != null) {
                id = R.id.tvSpeedUnit;
                TextView tvSpeedUnit = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvSpeedUnit != null) {
                    // Casting the root throws ClassCastException if layout_float's root is not a
                    // FrameLayout.
                    return new LayoutFloatBinding((FrameLayout) view, ivIcon, tvSpeedValue, tvSpeedUnit);
                }
            }
        }
        // This line is reached only after a failed lookup. getResourceName turns the ID into its
        // package:id/name form for the message.
        String missingName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
