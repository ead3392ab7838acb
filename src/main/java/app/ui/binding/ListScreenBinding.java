/*
 * Groups the views of a screen built around a RecyclerView, under one ConstraintLayout root: a
 * toolbar with a title, a logo and several FrameLayout slots. It is a plain holder; finding each
 * view and passing it in is up to whoever constructs it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout frameTop;
    public final FrameLayout frameBottom;
    public final ImageView logo;
    public final FrameLayout contentFrame;
    public final FrameLayout footerFrame;
    /**
     * The binding sets no adapter or layout manager, and a RecyclerView shows nothing until the
     * caller supplies both.
     */
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView titleText;

    /**
     * Arguments are assigned in declaration order with no null checks. Swapping two arguments of
     * the same type, such as frameTop and frameBottom, still compiles but binds the wrong view.
     */
    public ListScreenBinding(ConstraintLayout rootView, FrameLayout frameTop, FrameLayout frameBottom, ImageView logo,
                              FrameLayout contentFrame, FrameLayout footerFrame, RecyclerView recyclerView,
                              Toolbar toolbar, TextView titleText) {
        this.rootView = rootView;
        this.frameTop = frameTop;
        this.frameBottom = frameBottom;
        this.logo = logo;
        this.contentFrame = contentFrame;
        this.footerFrame = footerFrame;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
