package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valledex.speedmeter.R;

/**
 * the included banner panel of the home tabs; the banner ad is loaded into bannerContainer
 */
public final class MapToolbarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout bannerContainer;

    public MapToolbarBinding(LinearLayout rootView, LinearLayout bannerContainer) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * the root must be a LinearLayout holding a LinearLayout with the id banner_container
     */
    public static MapToolbarBinding bind(View rootView) {
        int id = R.id.banner_container;
        LinearLayout bannerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bannerContainer != null) {
            return new MapToolbarBinding((LinearLayout) rootView, bannerContainer);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
