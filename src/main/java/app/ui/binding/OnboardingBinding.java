/*
 * Holds an onboarding screen's views under a ConstraintLayout root: a ViewPager2, a DotsIndicator,
 * a GradientTextView title, a frame and a divider View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.valledex.speedmeter.ui.customview.GradientTextView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import androidx.viewbinding.ViewBinding;

public final class OnboardingBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The binding does not attach the indicator to pager, so the dots do not follow page changes
     * until caller code links them.
     */
    public final DotsIndicator dotsIndicator;
    public final FrameLayout frame;
    public final GradientTextView gradientTitle;
    public final View divider;
    /**
     * ViewPager2 shows no pages until it is given an adapter, and this binding sets none.
     */
    public final ViewPager2 pager;

    public OnboardingBinding(ConstraintLayout rootView, DotsIndicator dotsIndicator, FrameLayout frame,
                              GradientTextView gradientTitle, View divider, ViewPager2 pager) {
        this.rootView = rootView;
        this.dotsIndicator = dotsIndicator;
        this.frame = frame;
        this.gradientTitle = gradientTitle;
        this.divider = divider;
        this.pager = pager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
