package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.FeedbackBinding;
import app.ui.binding.TabbedScreenBinding;


/**
 * One global-layout listener shared by several owners. The kind value picks which type owner is
 * cast to, so owner must match the kind it was created with.
 */
public final class ViewLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;

    public ViewLayoutDispatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                FeedbackBinding binding = (FeedbackBinding) this.owner;
                ConstraintLayout layout = (ConstraintLayout) binding.contentLayout;
                // Layout passes before the first full layout are skipped, and the listener stays
                // registered until the layout has been laid out once.
                if (layout.isLaidOut()) {
                    // Unregistering before the size change means the layout requested below does
                    // not run this branch again.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int bottom = layout.getBottom();
                    TextView bottomText = (TextView) binding.bottomText;
                    // Grow the layout so the text view fits above the bottom padding
                    if (bottom < bottomText.getBottom() + layout.getPaddingBottom()) {
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        // Example: a text bottom of 900 with a bottom padding of 24 gives a height
                        // of 924.
                        params.height = bottomText.getBottom() + layout.getPaddingBottom();
                        layout.setLayoutParams(params);
                    }

                    layout.requestLayout();
                }

                return;
            /* AppCompat internals (AppCompatSpinner, ListPopupWindow and cascading menu popups), not part of this
             * app's build:
            case 1:
                AppCompatSpinner spinner = (AppCompatSpinner) this.owner;
                if (!spinner.getInternalPopup().a()) {
                    int textDirection = spinner.getTextDirection();
                    int textAlignment = spinner.getTextAlignment();
                    spinner.f.j(textDirection, textAlignment);
                }

                // Removal runs whichever branch above was taken, so this listener fires only once.
                ViewTreeObserver observer = spinner.getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(this);
                }

                return;
            case 2:
                androidx.appcompat.widget.H_2 popup = (androidx.appcompat.widget.H_2) this.owner;
                View anchor = popup.G;
                // The popup is dismissed when its anchor has left the window or has no visible
                // area on screen. Otherwise it is shown again.
                if (!anchor.isAttachedToWindow() || !anchor.getGlobalVisibleRect(popup.E)) {
                    popup.dismiss();
                    return;
                }

                popup.r();
                popup.show();
                return;
            case 3:
                o.e_2 cascadingPopup = (o.e_2) this.owner;
                if (cascadingPopup.a()) {
                    ArrayList menus = cascadingPopup.h;
                    // An empty menu list does nothing.
                    if (menus.size() > 0 && !((o.d_2) menus.get(0)).a.x) {
                        View anchorView = cascadingPopup.o_3;
                        // Every menu is shown again only while the anchor exists and is shown. A
                        // null or hidden anchor dismisses the whole cascade.
                        if (anchorView != null && anchorView.isShown()) {
                            Iterator iterator = menus.iterator();

                            while (iterator.hasNext()) {
                                o.d_2 menu = (o.d_2) iterator.next();
                                menu.a.show();
                            }

                            return;
                        }

                        cascadingPopup.dismiss();
                        return;
                    }
                }

                return;
            case 4:
                o.B_2 menuPopup = (o.B_2) this.owner;
                if (menuPopup.a() && !menuPopup.h.x) {
                    View shownAnchor = menuPopup.m;
                    // A null or hidden anchor dismisses the single menu instead of showing it
                    // again.
                    if (shownAnchor != null && shownAnchor.isShown()) {
                        menuPopup.h.show();
                        return;
                    }

                    menuPopup.dismiss();
                    return;
                }

                return;
            */
            default:
                TabbedScreenBinding tabBinding = (TabbedScreenBinding) this.owner;
                if (tabBinding.tabLayout.isLaidOut()) {
                    tabBinding.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The indicator fills the content height. Example: a height of 120 with 10 top
                    // and 10 bottom padding gives 100.
                    tabBinding.tabLayout.setSelectedTabIndicatorHeight(tabBinding.tabLayout.getHeight() - tabBinding.tabLayout.getPaddingTop() - tabBinding.tabLayout.getPaddingBottom());
                }
        }
    }
}
