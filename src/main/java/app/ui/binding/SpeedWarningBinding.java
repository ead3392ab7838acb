/*
 * Holds the speed warning screen's views as final fields, stored as passed to the constructor with
 * no lookup or null check, so the object is only as complete as the views its caller supplied.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valledex.speedmeter.ui.customview.horizontalpicker.HorizontalIndicatorScrollView;

/**
 * the speed warning screen: native ad slot, sound list, speed picker, sound switch, toolbar, the
 * description shown while the sound is off, the save text and the picked speed
 */
public final class SpeedWarningBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final RecyclerView recyclerView;
    public final HorizontalIndicatorScrollView horizontalPicker;
    public final SwitchCompat speedWarningSwitch;
    public final Toolbar toolbar;
    public final TextView soundDescription;
    public final TextView soundSelector;
    public final TextView speedValueText;

    /**
     * Parameters are positional; soundDescription, soundSelector and speedValueText are all
     * TextView, so a swapped argument compiles and silently binds the wrong text.
     */
    public SpeedWarningBinding(ConstraintLayout rootView, FrameLayout adContainer, RecyclerView recyclerView,
                               HorizontalIndicatorScrollView horizontalPicker, SwitchCompat speedWarningSwitch,
                               Toolbar toolbar, TextView soundDescription, TextView soundSelector,
                               TextView speedValueText) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.recyclerView = recyclerView;
        this.horizontalPicker = horizontalPicker;
        this.speedWarningSwitch = speedWarningSwitch;
        this.toolbar = toolbar;
        this.soundDescription = soundDescription;
        this.soundSelector = soundSelector;
        this.speedValueText = speedValueText;
    }

    /**
     * getRoot hands back the constructor's root unchanged; each call returns the same instance.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
