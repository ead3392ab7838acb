/*
 * Holds a search screen's views under a ConstraintLayout root: a Material text input with its
 * layout, clear, back and menu buttons, a chip container, two RecyclerViews, a progress bar and
 * empty, error and count labels. It only stores references. Input handling, list adapters and the
 * choice of which state is visible are left to the code using it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The binding registers no text or action listeners on searchInput; callers must add any they
     * need.
     */
    public final TextInputEditText searchInput;
    public final ImageView clearButton;
    public final ImageView backButton;
    public final ImageView menuButton;
    /**
     * As a LinearLayout, chipContainer places added chips in a single row or column according to
     * its orientation, with no wrapping.
     */
    public final LinearLayout chipContainer;
    public final FrameLayout resultsContainer;
    public final ProgressBar progressBar;
    /**
     * resultsList and suggestionsList are independent RecyclerViews, and each needs its own
     * adapter and layout manager before it shows any items.
     */
    public final RecyclerView resultsList;
    public final RecyclerView suggestionsList;
    public final TextInputLayout searchLayout;
    public final Toolbar toolbar;
    /**
     * emptyText, errorText and progressBar are not coordinated here, so keeping only the right one
     * visible is the caller's job.
     */
    public final TextView emptyText;
    public final TextView errorText;
    public final TextView countText;

    public SearchScreenBinding(ConstraintLayout rootView, TextInputEditText searchInput, ImageView clearButton,
                                ImageView backButton, ImageView menuButton, LinearLayout chipContainer,
                                FrameLayout resultsContainer, ProgressBar progressBar,
                                RecyclerView resultsList, RecyclerView suggestionsList,
                                TextInputLayout searchLayout, Toolbar toolbar, TextView emptyText,
                                TextView errorText, TextView countText) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.chipContainer = chipContainer;
        this.resultsContainer = resultsContainer;
        this.progressBar = progressBar;
        this.resultsList = resultsList;
        this.suggestionsList = suggestionsList;
        this.searchLayout = searchLayout;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.countText = countText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
