package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledex.speedmeter.R;

/**
 * one binding for the small item layouts that hold a root and three views; kind tells them apart:
 * 0 the speedometer info panel (title, subtitle, action; made by bind), 10 a language row (flag,
 * selection, name), 12 a meter theme cell (premium badge, check mark, theme preview). The named
 * fields of the other kinds are null.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    public final View rootLayout;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final int kind;
    public final View premiumIcon;
    public final View checkIcon;
    public final View themeView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View actionView;

    public IncludedLayoutBinding(View rootLayout, View firstView, View secondView, View thirdView, int kind) {
        this.rootLayout = rootLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.kind = kind;
        this.premiumIcon = kind == 12 ? firstView : null;
        this.checkIcon = kind == 12 ? secondView : null;
        this.themeView = kind == 12 ? thirdView : null;
        this.titleView = kind == 0 ? (TextView) firstView : null;
        this.subtitleView = kind == 0 ? (TextView) secondView : null;
        this.actionView = kind == 0 ? thirdView : null;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * binds an included info panel; the exception names the first view the panel lacks
     */
    public static IncludedLayoutBinding bind(View rootView) {
        int id = R.id.title_view;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.subtitle_view;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                id = R.id.action_view;
                View actionView = ViewBindings.findChildViewById(rootView, id);
                if (actionView != null) {
                    return new IncludedLayoutBinding(rootView, titleView, subtitleView, actionView, 0);
                }
            }
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
