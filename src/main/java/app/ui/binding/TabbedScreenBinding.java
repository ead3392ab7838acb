/*
 * Holds a tabbed screen's views under a ConstraintLayout root: a TabLayout and a ViewPager2, a
 * Lottie animation, two icons, three text views, a divider and a Group.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabbedScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Changing emptyGroup's visibility applies to all the views it references at once. This class
     * does not set which views those are.
     */
    public final Group emptyGroup;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final LottieAnimationView animation;
    /**
     * The binding does not link tabLayout to pager. Until caller code connects them, selecting a
     * tab does not change the page and swiping does not move the tab selection.
     */
    public final TabLayout tabLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final View divider;
    public final ViewPager2 pager;

    public TabbedScreenBinding(ConstraintLayout rootView, Group emptyGroup, ImageView iconFirst, ImageView iconSecond,
                                LottieAnimationView animation, TabLayout tabLayout, TextView titleText,
                                TextView subtitleText, TextView captionText, View divider, ViewPager2 pager) {
        this.rootView = rootView;
        this.emptyGroup = emptyGroup;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.animation = animation;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.divider = divider;
        this.pager = pager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
