/*
 * Builds and holds the alert sheet's views. inflate creates the layout and passes it to bind. bind
 * looks up each required child by id in a fixed order, throws at the first one that is absent, and
 * then casts the views into the constructor. Every field is final, so a binding is made once per
 * inflated layout, and getRoot returns its top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledex.speedmeter.R;

/**
 * The road alert bottom sheet (fragment_alert_detail): the alert's icon, type, place, message, date
 * and votes, the like/dislike buttons and the delete confirmation.
 */
public final class AlertDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView textType;
    public final TextView textLocation;
    public final TextView textDescription;
    public final TextView textDate;
    public final TextView textLikeCount;
    public final TextView buttonLike;
    public final TextView buttonDislike;
    public final TextView buttonShowDelete;
    /** The delete confirmation: its message and buttons. */
    public final Group groupConfirmDelete;
    public final TextView buttonConfirmDelete;
    public final TextView buttonCancel;
    public final ProgressBar pbLoading;

    public AlertDetailBinding(ConstraintLayout rootView, ImageView imageView, TextView textType,
                              TextView textLocation, TextView textDescription, TextView textDate,
                              TextView textLikeCount, TextView buttonLike, TextView buttonDislike,
                              TextView buttonShowDelete, Group groupConfirmDelete, TextView buttonConfirmDelete,
                              TextView buttonCancel, ProgressBar pbLoading) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textType = textType;
        this.textLocation = textLocation;
        this.textDescription = textDescription;
        this.textDate = textDate;
        this.textLikeCount = textLikeCount;
        this.buttonLike = buttonLike;
        this.buttonDislike = buttonDislike;
        this.buttonShowDelete = buttonShowDelete;
        this.groupConfirmDelete = groupConfirmDelete;
        this.buttonConfirmDelete = buttonConfirmDelete;
        this.buttonCancel = buttonCancel;
        this.pbLoading = pbLoading;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AlertDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout_ attributes from the XML
        // are not applied; the caller adds the view to its own container.
        return bind(inflater.inflate(R.layout.fragment_alert_detail, null, false));
    }

    public static AlertDetailBinding bind(View rootView) {
        // The position of each id is the index its view takes below. For example, index 9,
        // group_confirm_delete, is cast to Group, and index 12 is cast to ProgressBar. A new view
        // needs its id and its cast at the same index.
        int[] ids = {R.id.iv_alert_icon, R.id.tv_alert_type, R.id.tv_alert_location, R.id.tv_alert_description,
                R.id.tv_alert_date, R.id.tv_alert_votes, R.id.tv_alert_like, R.id.tv_alert_dislike,
                R.id.tv_alert_show_delete, R.id.group_confirm_delete, R.id.tv_alert_confirm_delete,
                R.id.tv_alert_cancel, R.id.pb_alert_delete};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches rootView's children and their descendants, not rootView
            // itself.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the id in package:type/name form, so the message names the
                // missing view.
                String missingName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
        }
        // The casts rely on the layout's view types. A view of another type under one of these
        // ids, or a root that is not a ConstraintLayout, ends in a ClassCastException.
        return new AlertDetailBinding((ConstraintLayout) rootView, (ImageView) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
                (TextView) views[6], (TextView) views[7], (TextView) views[8], (Group) views[9],
                (TextView) views[10], (TextView) views[11], (ProgressBar) views[12]);
    }
}
