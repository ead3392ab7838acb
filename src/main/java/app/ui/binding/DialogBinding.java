/*
 * Holds direct references to the views of one inflated dialog layout so callers can reach them
 * without repeated lookups. It does no lookup itself, so whoever builds it must pass views already
 * found in that layout. The constructor chosen decides which of the two field groups is filled,
 * and getRoot hands the passed root back to the ViewBinding contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * the views of two small dialogs: the text-input dialog (input, cancel, description, confirm) and
 * the live-webcam dialog (close, animation, thumbnail, the two rows that swap on click, latitude,
 * longitude, title, action). The fields of the other dialog stay null.
 */
public final class DialogBinding implements ViewBinding {
    public final View rootView;
    // text-input dialog
    public final EditText inputText;
    public final TextView cancelButton;
    public final TextView descriptionView;
    public final TextView confirmButton;
    // webcam dialog
    public final ImageView closeButton;
    public final ImageView animationView;
    public final View thumbnailView;
    public final LinearLayout primaryView;
    public final LinearLayout secondaryView;
    public final View latitudeView;
    public final View longitudeView;
    public final TextView titleView;
    public final TextView actionButton;

    /**
     * Text-input form: takes four views and nulls all nine webcam fields, so code that reads
     * closeButton or actionButton on such a binding gets null.
     */
    public DialogBinding(View rootView, EditText inputText, TextView cancelButton, TextView descriptionView,
                         TextView confirmButton) {
        this.rootView = rootView;
        this.inputText = inputText;
        this.cancelButton = cancelButton;
        this.descriptionView = descriptionView;
        this.confirmButton = confirmButton;
        this.closeButton = null;
        this.animationView = null;
        this.thumbnailView = null;
        this.primaryView = null;
        this.secondaryView = null;
        this.latitudeView = null;
        this.longitudeView = null;
        this.titleView = null;
        this.actionButton = null;
    }

    /**
     * Webcam form: takes nine views and nulls the four text-input fields. Nothing here checks the
     * arguments, so a null passed in stays null in its field.
     */
    public DialogBinding(View rootView, ImageView closeButton, ImageView animationView, View thumbnailView,
                         LinearLayout primaryView, LinearLayout secondaryView, View latitudeView,
                         View longitudeView, TextView titleView, TextView actionButton) {
        this.rootView = rootView;
        this.inputText = null;
        this.cancelButton = null;
        this.descriptionView = null;
        this.confirmButton = null;
        this.closeButton = closeButton;
        this.animationView = animationView;
        this.thumbnailView = thumbnailView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.latitudeView = latitudeView;
        this.longitudeView = longitudeView;
        this.titleView = titleView;
        this.actionButton = actionButton;
    }

    /**
     * Returns the root given to either constructor, so it is non-null only if the caller passed a
     * non-null root.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
