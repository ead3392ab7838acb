/*
 * Holds the views of a screen under a ConstraintLayout root: three Lottie animations, several text
 * labels, two gradient text views and an overlay View. Nothing is inflated or looked up here; the
 * constructor only stores references, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlavo.ads.customview.HorizontalGradientTextView;

import androidx.viewbinding.ViewBinding;

public final class LottieScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout container;
    /**
     * A ConstraintLayout Group applies visibility changes to every view it references, so toggling
     * contentGroup shows or hides that whole set at once. This class does not set which views
     * belong to it.
     */
    public final Group contentGroup;
    public final ImageView logo;
    /**
     * The three animation views are independent fields, and the binding starts, stops and hides
     * none of them; that is left to the caller.
     */
    public final LottieAnimationView loadingAnimation;
    public final LottieAnimationView successAnimation;
    public final LottieAnimationView errorAnimation;
    public final TextView titleText;
    public final TextView subtitleText;
    public final HorizontalGradientTextView gradientTitle;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final HorizontalGradientTextView gradientFooter;
    public final View overlay;

    /**
     * Several TextView parameters sit in a row, so an argument-order mistake still compiles.
     * titleText, subtitleText and labelOne through labelThree must be passed in the order their
     * fields are declared.
     */
    public LottieScreenBinding(ConstraintLayout rootView, FrameLayout container, Group contentGroup, ImageView logo,
                                LottieAnimationView loadingAnimation, LottieAnimationView successAnimation,
                                LottieAnimationView errorAnimation, TextView titleText, TextView subtitleText,
                                HorizontalGradientTextView gradientTitle, TextView labelOne, TextView labelTwo,
                                TextView labelThree, HorizontalGradientTextView gradientFooter, View overlay) {
        this.rootView = rootView;
        this.container = container;
        this.contentGroup = contentGroup;
        this.logo = logo;
        this.loadingAnimation = loadingAnimation;
        this.successAnimation = successAnimation;
        this.errorAnimation = errorAnimation;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.gradientTitle = gradientTitle;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.gradientFooter = gradientFooter;
        this.overlay = overlay;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
