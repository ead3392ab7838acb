package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * A small menu of text options, in two layouts: the speed unit dialog (dialog_speed_unit: done,
 * km/h, knot, mph) and the search type popup (popup_search_type: all, destinations, live cams).
 * The fields of the other layout stay null.
 */
public final class PopupMenuBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView doneButton;
    public final TextView kmhOption;
    public final TextView knotsOption;
    public final TextView mphOption;
    public final TextView itemAll;
    public final TextView itemDestination;
    public final TextView itemLiveCams;

    /** The speed unit dialog. */
    public PopupMenuBinding(LinearLayout rootView, TextView doneButton, TextView kmhOption, TextView knotsOption,
                            TextView mphOption) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.kmhOption = kmhOption;
        this.knotsOption = knotsOption;
        this.mphOption = mphOption;
        this.itemAll = null;
        this.itemDestination = null;
        this.itemLiveCams = null;
    }

    /** The search type popup. */
    public PopupMenuBinding(LinearLayout rootView, TextView itemAll, TextView itemDestination, TextView itemLiveCams) {
        this.rootView = rootView;
        this.doneButton = null;
        this.kmhOption = null;
        this.knotsOption = null;
        this.mphOption = null;
        this.itemAll = itemAll;
        this.itemDestination = itemDestination;
        this.itemLiveCams = itemLiveCams;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
