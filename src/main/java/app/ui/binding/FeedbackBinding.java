package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * one binding class for three layouts that each hold a root and seven views; kind tells which:
 * 1 the feedback dialog, 2 the rating dialog, 3 a premium plan item. The named fields are the
 * views of the kind they belong to and are null for the other kinds, so callers cast them.
 */
public final class FeedbackBinding implements ViewBinding {
    public final View rootView;
    public final int kind;
    // kind 1: feedback dialog
    public final Object edtOtherOpinion;
    public final Object imgIcon;
    public final Object imgThanks;
    public final Object rvProblems;
    public final Object btnSubmit;
    public final Object tvThanks;
    public final Object tvTitle;
    // kind 2: rating dialog
    public final Object contentLayout;
    public final Object imageView;
    public final Object lottieRating;
    public final Object ratingBar;
    public final Object actionButton;
    public final Object rateButton;
    public final Object bottomText;
    // kind 2 and 3: title and subtitle texts
    public final Object titleText;
    public final Object subtitleText;
    // kind 3: premium plan item
    public final Object group;
    public final Object dualTextOne;
    public final Object strikeText;
    public final Object dualTextTwo;
    public final Object dividerView;

    public FeedbackBinding(View rootView, Object view1, Object view2, Object view3, Object view4, Object view5,
                           Object view6, Object view7, int kind) {
        this.rootView = rootView;
        this.kind = kind;
        this.edtOtherOpinion = kind == 1 ? view1 : null;
        this.imgIcon = kind == 1 ? view2 : null;
        this.imgThanks = kind == 1 ? view3 : null;
        this.rvProblems = kind == 1 ? view4 : null;
        this.btnSubmit = kind == 1 ? view5 : null;
        this.tvThanks = kind == 1 ? view6 : null;
        this.tvTitle = kind == 1 ? view7 : null;
        this.contentLayout = kind == 2 ? rootView : null;
        this.imageView = kind == 2 ? view1 : null;
        this.lottieRating = kind == 2 ? view2 : null;
        this.ratingBar = kind == 2 ? view3 : null;
        this.actionButton = kind == 2 ? view5 : null;
        this.rateButton = kind == 2 ? view6 : null;
        this.bottomText = kind == 2 ? view7 : null;
        this.titleText = kind == 2 ? view4 : kind == 3 ? view2 : null;
        this.subtitleText = kind == 2 ? view7 : kind == 3 ? view3 : null;
        this.group = kind == 3 ? view1 : null;
        this.dualTextOne = kind == 3 ? view4 : null;
        this.strikeText = kind == 3 ? view5 : null;
        this.dualTextTwo = kind == 3 ? view6 : null;
        this.dividerView = kind == 3 ? view7 : null;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
