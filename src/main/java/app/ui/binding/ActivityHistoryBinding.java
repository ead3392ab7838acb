/*
 * Holds typed references to the history screen's views, so code reaches them as fields rather than
 * by id lookups. Every field is final and set once by the constructor, which takes views that were
 * already found. getRoot hands back the outermost layout for the host to show.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlavo.ads.customview.HorizontalGradientTextView;

/**
 * The history tab (activity_history): the track list, the edit-mode action bar and the top bar.
 */
public final class ActivityHistoryBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout frameLayout;
    /**
     * bannerLayout is the binding of an included layout, not a view; its own views are reached
     * through it.
     */
    public final MapToolbarBinding bannerLayout;
    public final View divider;
    /** The bottom-bar button that opens the speedometer; shared with it as a transition element. */
    public final FrameLayout speedometerView;
    /** The bar with the delete button, shown while tracks are selected. */
    public final FrameLayout layoutAction;
    /** The views shown when there is no track. */
    public final Group layoutEmpty;
    /**
     * The four top-bar icons arrive as one run of ImageView parameters, in the same order as these
     * fields.
     */
    public final ImageView backButton;
    public final ImageView themeIcon;
    public final ImageView searchButton;
    public final ImageView menuButton;
    public final FrameLayout nativeAdContainer;
    public final RecyclerView rvHistory;
    public final Toolbar toolbar;
    public final TextView deleteButton;
    public final TextView topNavGradient;
    public final TextView textView;
    public final TextView cancelButton;
    public final TextView selectAllText;
    public final TextView editButton;
    public final HorizontalGradientTextView tvTitle;

    /**
     * The parameters follow the field order and are stored as given, with no null checks, so a
     * wrong or null view shows up only when its field is used. Some neighbours share a type, such
     * as four ImageViews in a row and six TextViews in a row, so swapped arguments still compile.
     */
    public ActivityHistoryBinding(ConstraintLayout rootView, FrameLayout frameLayout, MapToolbarBinding bannerLayout,
                                  View divider, FrameLayout speedometerView, FrameLayout layoutAction, Group layoutEmpty,
                                  ImageView backButton, ImageView themeIcon, ImageView searchButton, ImageView menuButton,
                                  FrameLayout nativeAdContainer, RecyclerView rvHistory, Toolbar toolbar,
                                  TextView deleteButton, TextView topNavGradient, TextView textView, TextView cancelButton,
                                  TextView selectAllText, TextView editButton, HorizontalGradientTextView tvTitle) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.bannerLayout = bannerLayout;
        this.divider = divider;
        this.speedometerView = speedometerView;
        this.layoutAction = layoutAction;
        this.layoutEmpty = layoutEmpty;
        this.backButton = backButton;
        this.themeIcon = themeIcon;
        this.searchButton = searchButton;
        this.menuButton = menuButton;
        this.nativeAdContainer = nativeAdContainer;
        this.rvHistory = rvHistory;
        this.toolbar = toolbar;
        this.deleteButton = deleteButton;
        this.topNavGradient = topNavGradient;
        this.textView = textView;
        this.cancelButton = cancelButton;
        this.selectAllText = selectAllText;
        this.editButton = editButton;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        // The root is the ConstraintLayout passed first to the constructor, the view the
        // ViewBinding contract expects to stand for the whole layout.
        return rootView;
    }
}
