/*
 * Inflates a list-item layout and binds its icon, title, subtitle and value views, failing fast
 * when an expected view is missing. inflate looks up the views one by one, and each lookup runs
 * only after the previous one succeeds. It builds the binding only when all of them are found, and
 * otherwise names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valledex.speedmeter.R;
import com.valledex.speedmeter.ui.customview.FitWidthTextView;

import androidx.viewbinding.ViewBinding;

public final class SpeedItemBinding implements ViewBinding {
    /**
     * inflate always passes 0, and nothing here validates other values.
     */
    public final int variant;
    public final ConstraintLayout root;
    public final ImageView icon;
    public final FitWidthTextView title;
    public final TextView subtitle;
    public final TextView value;

    public SpeedItemBinding(ConstraintLayout root, ImageView icon, FitWidthTextView title, TextView subtitle, TextView value, int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }

    @Override
    public View getRoot() {
        // every variant shares the same root view
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    public static SpeedItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Because attachToRoot is false, the inflated view is not added to parent. parent only
        // supplies layout parameters, so the caller must add the returned root itself.
        View view = inflater.inflate(2131558535, parent, false);
        // id always holds the ID currently being looked up, so after a failed lookup it names that
        // view. For example, if title is missing, id is R.id.title when the message is built.
        int id = R.id.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            // required to be present, but not kept in the binding
            id = R.id.icon2;
            ImageView icon2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon2 != null) {
                id = R.id.title;
                FitWidthTextView title = (FitWidthTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.tv_subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        id = R.id.tv_value;
                        TextView value = (TextView) ViewBindings.findChildViewById(view, id);
                        if (value != null) {
                            // The cast assumes the layout's root is a ConstraintLayout; if it is
                            // not, this throws ClassCastException.
                            return new SpeedItemBinding((ConstraintLayout) view, icon, title, subtitle, value, 0);
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message shows a
        // readable name instead of the raw integer.
        String missingName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
