/*
 * Inflates or wraps the satellite tab's layout and exposes its 22 named views as typed final
 * fields. inflate builds the view tree, optionally attaches it, then hands the root to bind; bind
 * resolves every id in a fixed order into an array, and the constructor casts each slot by
 * position into its field. The id list in bind and the index order in the constructor must stay in
 * step: a reordered id puts a view in the wrong field or fails its cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.valledex.speedmeter.R;
import com.zenlavo.ads.customview.HorizontalGradientTextView;

/**
 * Binding of the satellite tab (res/layout/activity_satellite.xml).
 */
public final class SatelliteBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final WebView webView;
    public final FrameLayout groupLoadingMap;
    public final HorizontalGradientTextView tvGradientTitle;
    public final View viewGradient;
    public final EditText edtSearch;
    public final ProgressBar pbSearch;
    public final ImageView btnCloseSearch;
    public final ImageView btnVoice;
    public final ImageView btnPremium;
    public final RecyclerView rvPlaces;
    public final TextView tvNoResult;
    public final TextView tvShowLive;
    public final TextView tvHideLive;
    public final FrameLayout spinControl;
    public final LottieAnimationView lottieAnimation;
    public final ImageView btnMyLocation;
    public final ImageView btnZoomIn;
    public final ImageView btnZoomOut;
    public final ImageView ivButtonBackground;
    public final TextView btnTabSpeedometer;
    public final TextView btnTabMap;
    public final TextView btnTabHistory;

    /**
     * Casts views by index, so views must be the array bind built, in the same order as its id
     * list; a shorter array throws ArrayIndexOutOfBoundsException and a view of the wrong class
     * throws ClassCastException.
     */
    public SatelliteBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        this.webView = (WebView) views[0];
        this.groupLoadingMap = (FrameLayout) views[1];
        this.tvGradientTitle = (HorizontalGradientTextView) views[2];
        this.viewGradient = (View) views[3];
        this.edtSearch = (EditText) views[4];
        this.pbSearch = (ProgressBar) views[5];
        this.btnCloseSearch = (ImageView) views[6];
        this.btnVoice = (ImageView) views[7];
        this.btnPremium = (ImageView) views[8];
        this.rvPlaces = (RecyclerView) views[9];
        this.tvNoResult = (TextView) views[10];
        this.tvShowLive = (TextView) views[11];
        this.tvHideLive = (TextView) views[12];
        this.spinControl = (FrameLayout) views[13];
        this.lottieAnimation = (LottieAnimationView) views[14];
        this.btnMyLocation = (ImageView) views[15];
        this.btnZoomIn = (ImageView) views[16];
        this.btnZoomOut = (ImageView) views[17];
        this.ivButtonBackground = (ImageView) views[18];
        this.btnTabSpeedometer = (TextView) views[19];
        this.btnTabMap = (TextView) views[20];
        this.btnTabHistory = (TextView) views[21];
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SatelliteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false and adds the root afterwards, so bind runs on the
     * same tree either way; with attachToParent true, parent must not be null or addView throws.
     */
    public static SatelliteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_satellite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * every view is required; the first one missing is named in the exception
     */
    public static SatelliteBinding bind(View rootView) {
        // Order matters: index i here is the slot the constructor casts into field i, e.g.
        // R.id.rvPlaces at index 9 becomes rvPlaces.
        int[] ids = {
            R.id.webView,
            R.id.groupLoadingMap,
            R.id.tvGradientTitle,
            R.id.viewGradient,
            R.id.edtSearch,
            R.id.pbSearch,
            R.id.btnCloseSearch,
            R.id.btnVoice,
            R.id.btnPremium,
            R.id.rvPlaces,
            R.id.tvNoResult,
            R.id.tvShowLive,
            R.id.tvHideLive,
            R.id.spinControl,
            R.id.lottieAnimation,
            R.id.btnMyLocation,
            R.id.btnZoomIn,
            R.id.btnZoomOut,
            R.id.ivButtonBackground,
            R.id.btnTabSpeedometer,
            R.id.btnTabMap,
            R.id.btnTabHistory,
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Looks under rootView for each id in turn; the first id not found stops the loop, so
            // later ids are never looked up.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry name of the id, which is what
                // the exception message names.
                String missingName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
        }
        // The cast requires the layout root to be a ConstraintLayout; any other root fails here
        // even after every lookup has succeeded.
        return new SatelliteBinding((ConstraintLayout) rootView, views);
    }
}
