package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The footer row of the track list (item_footer): the root is the footer view itself.
 */
public final class ItemFooterBinding implements ViewBinding {
    public final TextView rootView;
    public final TextView footerView;

    public ItemFooterBinding(TextView rootView, TextView footerView) {
        this.rootView = rootView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
