package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * a row with two views of note (the webcam row: thumbnail as primaryView, title as
 * secondaryView); kind tells which layout it is
 */
public final class NativeViewBindingTwo implements ViewBinding {
    public final View rootView;
    public final View primaryView;
    public final View secondaryView;
    public final int kind;

    public NativeViewBindingTwo(View rootView, View primaryView, View secondaryView, int kind) {
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
