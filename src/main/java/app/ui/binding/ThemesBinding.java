/*
 * Holds the meter themes screen's views as final fields set once in the constructor, with no
 * lookup, cast or null check of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * the meter themes screen: native ad slot, speedometer / digital clock tabs, toolbar, save text and
 * the pager with the two theme lists
 */
public final class ThemesBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final TextView actionText;
    public final ViewPager2 viewPager;

    /**
     * Arguments are taken in order and stored unchanged; the TabLayout and ViewPager2 are held as
     * separate fields, and nothing here links the tabs to the pager's pages.
     */
    public ThemesBinding(ConstraintLayout rootView, FrameLayout adContainer, TabLayout tabLayout, Toolbar toolbar,
                         TextView actionText, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.actionText = actionText;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
