/*
 * Holds typed references to the compass screen's views, set once by the constructor and never
 * reassigned. Each of the three stats comes as a FrameLayout container, a DrawableTextView icon
 * and a TextView value. Each of these groups is listed in the order average speed, distance,
 * maximum speed. getRoot returns the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valledex.speedmeter.ui.customview.DrawableTextView;
import com.valledex.speedmeter.ui.customview.compass.CompassView;

/**
 * The compass screen (activity_compass): the dial, the three trip stats, the start/stop toggle with
 * its labels, the flashlight button, and the reset, share, status and calibrate controls.
 */
public final class CompassBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * mapToolbar is the binding of an included layout rather than a view, so its views are reached
     * through it.
     */
    public final MapToolbarBinding mapToolbar;
    public final CompassView compassView;
    public final View dividerStart;
    public final View dividerEnd;
    public final FrameLayout avgSpeedContainer;
    public final FrameLayout distanceContainer;
    public final FrameLayout maxSpeedContainer;
    /** Starts or stops tracking. */
    public final FrameLayout toggleButton;
    public final ImageView flashlightButton;
    public final ProgressBar pbLoadingStart;
    /**
     * toolbar is the androidx.appcompat Toolbar, the type an AppCompatActivity can take as its
     * action bar.
     */
    public final Toolbar toolbar;
    /**
     * The stat icons use the app's own DrawableTextView type, while the values beside them are
     * plain TextViews.
     */
    public final DrawableTextView avgSpeedIcon;
    public final TextView avgSpeedText;
    public final DrawableTextView distanceIcon;
    public final TextView distanceText;
    public final DrawableTextView maxSpeedIcon;
    public final TextView maxSpeedText;
    public final TextView tvPlayPause;
    public final TextView tvReset;
    public final TextView tvStart;
    public final TextView tvStop;
    public final View statusBarSpace;
    /** Resets the stats and the dial. */
    public final FrameLayout resetButton;
    /** Shares a picture of the dial. */
    public final ImageView shareButton;
    public final TextView statusText;
    /** Shows the calibration dialog. */
    public final TextView calibrateButton;

    /**
     * The twenty-seven positional parameters are in field order and stored as given, with no null
     * checks. Same-typed runs let swapped arguments compile. Examples are the three stat
     * FrameLayouts followed by toggleButton, or the four texts from tvPlayPause to tvStop.
     * Exchanging distanceContainer and maxSpeedContainer would compile and silently bind each name
     * to the other's container.
     */
    public CompassBinding(ConstraintLayout rootView, MapToolbarBinding mapToolbar, CompassView compassView,
                          View dividerStart, View dividerEnd, FrameLayout avgSpeedContainer,
                          FrameLayout distanceContainer, FrameLayout maxSpeedContainer, FrameLayout toggleButton,
                          ImageView flashlightButton, ProgressBar pbLoadingStart, Toolbar toolbar,
                          DrawableTextView avgSpeedIcon, TextView avgSpeedText, DrawableTextView distanceIcon,
                          TextView distanceText, DrawableTextView maxSpeedIcon, TextView maxSpeedText,
                          TextView tvPlayPause, TextView tvReset, TextView tvStart, TextView tvStop,
                          View statusBarSpace, FrameLayout resetButton, ImageView shareButton,
                          TextView statusText, TextView calibrateButton) {
        this.rootView = rootView;
        this.mapToolbar = mapToolbar;
        this.compassView = compassView;
        this.dividerStart = dividerStart;
        this.dividerEnd = dividerEnd;
        this.avgSpeedContainer = avgSpeedContainer;
        this.distanceContainer = distanceContainer;
        this.maxSpeedContainer = maxSpeedContainer;
        this.toggleButton = toggleButton;
        this.flashlightButton = flashlightButton;
        this.pbLoadingStart = pbLoadingStart;
        this.toolbar = toolbar;
        this.avgSpeedIcon = avgSpeedIcon;
        this.avgSpeedText = avgSpeedText;
        this.distanceIcon = distanceIcon;
        this.distanceText = distanceText;
        this.maxSpeedIcon = maxSpeedIcon;
        this.maxSpeedText = maxSpeedText;
        this.tvPlayPause = tvPlayPause;
        this.tvReset = tvReset;
        this.tvStart = tvStart;
        this.tvStop = tvStop;
        this.statusBarSpace = statusBarSpace;
        this.resetButton = resetButton;
        this.shareButton = shareButton;
        this.statusText = statusText;
        this.calibrateButton = calibrateButton;
    }

    @Override
    public View getRoot() {
        // Returns the ConstraintLayout given first to the constructor: the whole compass layout.
        return rootView;
    }
}
