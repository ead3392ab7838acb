/*
 * Holds the views of one history row so the code filling the row can reach each view without
 * finding it again. It only stores what the caller passes and does no lookup, so every reference
 * is only as valid as the view found for it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * One saved track in the history list (item_track). The title is split in titleStart and titleEnd;
 * titleEnd scrolls inside scrollView when it is too wide.
 */
public final class ItemTrackBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Changing this Group's visibility changes that of every view it references at once, rather
     * than one by one.
     */
    public final Group selectionGroup;
    public final HorizontalScrollView scrollView;
    public final ImageView selectedIcon;
    public final TextView distanceText;
    public final TextView durationText;
    public final TextView endPlaceText;
    public final TextView accentView;
    public final TextView startPlaceText;
    public final TextView endTimeText;
    public final TextView relativeTimeText;
    public final TextView startTimeText;
    public final TextView titleEnd;
    public final TextView titleStart;
    public final View spacer1;
    public final View spacer2;
    public final View spacer3;

    /**
     * Takes the root plus sixteen child views in a fixed order; ten of them are TextViews, so two
     * swapped arguments still compile and show text in the wrong view.
     */
    public ItemTrackBinding(ConstraintLayout rootView, Group selectionGroup, HorizontalScrollView scrollView,
                            ImageView selectedIcon, TextView distanceText, TextView durationText,
                            TextView endPlaceText, TextView accentView, TextView startPlaceText, TextView endTimeText,
                            TextView relativeTimeText, TextView startTimeText, TextView titleEnd, TextView titleStart,
                            View spacer1, View spacer2, View spacer3) {
        this.rootView = rootView;
        this.selectionGroup = selectionGroup;
        this.scrollView = scrollView;
        this.selectedIcon = selectedIcon;
        this.distanceText = distanceText;
        this.durationText = durationText;
        this.endPlaceText = endPlaceText;
        this.accentView = accentView;
        this.startPlaceText = startPlaceText;
        this.endTimeText = endTimeText;
        this.relativeTimeText = relativeTimeText;
        this.startTimeText = startTimeText;
        this.titleEnd = titleEnd;
        this.titleStart = titleStart;
        this.spacer1 = spacer1;
        this.spacer2 = spacer2;
        this.spacer3 = spacer3;
    }

    /**
     * Returns the ConstraintLayout as a plain View, which is the type the ViewBinding contract
     * asks for.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
