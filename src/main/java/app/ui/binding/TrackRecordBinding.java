/*
 * Holds the saved-track screen's nineteen views as final fields, each stored exactly as passed to
 * the constructor with no lookup, cast or null check, so any view a caller passes as null stays
 * null here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valledex.speedmeter.ui.customview.CustomMapView;

/**
 * The saved-track screen (activity_track_record): the route map, the track's name row with its
 * rename button, the options menu button and the detail texts.
 */
public final class TrackRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /** The row holding titleText and titleEndView. */
    public final ConstraintLayout titleRow;
    /** The rename button at the end of the name row. */
    public final ImageView titleEndView;
    public final ImageView menuButton;
    /**
     * mapView is only held here; whatever map lifecycle it needs is not driven by this binding.
     */
    public final CustomMapView mapView;
    public final FrameLayout adContainer;
    public final Toolbar toolbar;
    public final TextView tvDate;
    public final TextView tvDistance;
    public final TextView tvDuration;
    public final TextView tvAvgSpeed;
    public final TextView tvMaxSpeed;
    public final TextView tvStartTime;
    /** The track's name. */
    public final TextView titleText;
    public final TextView tvEndTime;
    public final TextView tvStartAddress;
    public final TextView tvEndAddress;
    /**
     * viewStart and viewEnd are plain View references with no narrower type, so only View methods
     * are available on them without a cast.
     */
    public final View viewStart;
    public final View viewEnd;

    /**
     * Nineteen positional arguments, ten of them TextView: passing two texts in swapped order
     * compiles and binds the wrong field, for example tvStartTime and tvEndTime, which are
     * separated only by titleText in the list.
     */
    public TrackRecordBinding(ConstraintLayout rootView, ConstraintLayout titleRow, ImageView titleEndView,
                              ImageView menuButton, CustomMapView mapView, FrameLayout adContainer, Toolbar toolbar,
                              TextView tvDate, TextView tvDistance, TextView tvDuration, TextView tvAvgSpeed,
                              TextView tvMaxSpeed, TextView tvStartTime, TextView titleText, TextView tvEndTime,
                              TextView tvStartAddress, TextView tvEndAddress, View viewStart, View viewEnd) {
        this.rootView = rootView;
        this.titleRow = titleRow;
        this.titleEndView = titleEndView;
        this.menuButton = menuButton;
        this.mapView = mapView;
        this.adContainer = adContainer;
        this.toolbar = toolbar;
        this.tvDate = tvDate;
        this.tvDistance = tvDistance;
        this.tvDuration = tvDuration;
        this.tvAvgSpeed = tvAvgSpeed;
        this.tvMaxSpeed = tvMaxSpeed;
        this.tvStartTime = tvStartTime;
        this.titleText = titleText;
        this.tvEndTime = tvEndTime;
        this.tvStartAddress = tvStartAddress;
        this.tvEndAddress = tvEndAddress;
        this.viewStart = viewStart;
        this.viewEnd = viewEnd;
    }

    /**
     * getRoot returns rootView, not titleRow, though both are ConstraintLayouts.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
