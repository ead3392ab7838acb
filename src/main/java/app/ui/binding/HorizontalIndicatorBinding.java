/*
 * Holds the two views of a layout whose root is a ConstraintLayout containing a
 * HorizontalIndicatorView. The constructor stores the references as given, without checks, and
 * getRoot returns the stored root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valledex.speedmeter.ui.customview.horizontalpicker.HorizontalIndicatorView;

import androidx.viewbinding.ViewBinding;

public final class HorizontalIndicatorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final HorizontalIndicatorView indicator;

    public HorizontalIndicatorBinding(ConstraintLayout rootView, HorizontalIndicatorView indicator) {
        this.rootView = rootView;
        this.indicator = indicator;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
