package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * The report-an-alert screen (activity_belneria): the alert type pager, the speed limit input with
 * its unit tabs (camera alerts only), the message input, the address line and the buttons.
 */
public final class BelneRiaBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final DotsIndicator dotsIndicator;
    /** The alert's message (description). */
    public final EditText messageInput;
    public final EditText speedLimitInput;
    /** Holds the speed limit input and the unit tabs; shown for camera alerts. */
    public final LinearLayout speedLimitContainer;
    public final FrameLayout adContainer;
    public final ScrollView scrollView;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    /** Opens the map to pick the alert's location. */
    public final TextView deleteButton;
    /** The address of the alert's location (or the lookup status). */
    public final TextView statusText;
    public final TextView saveButton;
    /** The speed limit hint; shown for camera alerts. */
    public final TextView hintText;
    public final ViewPager2 viewPager;

    public BelneRiaBinding(ConstraintLayout rootView, DotsIndicator dotsIndicator, EditText messageInput,
                           EditText speedLimitInput, LinearLayout speedLimitContainer, FrameLayout adContainer,
                           ScrollView scrollView, TabLayout tabLayout, Toolbar toolbar, TextView deleteButton,
                           TextView statusText, TextView saveButton, TextView hintText, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.dotsIndicator = dotsIndicator;
        this.messageInput = messageInput;
        this.speedLimitInput = speedLimitInput;
        this.speedLimitContainer = speedLimitContainer;
        this.adContainer = adContainer;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.deleteButton = deleteButton;
        this.statusText = statusText;
        this.saveButton = saveButton;
        this.hintText = hintText;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
