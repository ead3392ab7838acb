package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * a layout whose root is its only view (a feedback option row is a single TextView); kind tells
 * which layout it is
 */
public final class SimpleBinding implements ViewBinding {
    public final View rootView;
    public final int kind;

    public SimpleBinding(View rootView, int kind) {
        this.rootView = rootView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
