/*
 * Binds the map tab layout in one pass: bind looks up sixty-seven required children by id into an
 * array, then the banner include and the side button column, and the constructor casts each array
 * slot to its field's type. The ids array in bind and the index reads in the constructor are a
 * pair, so index i of one must name the view that index i of the other expects. inflate creates
 * the layout and always finishes in bind, which returns a binding only after every lookup has
 * succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import com.valledex.speedmeter.R;
import com.valledex.speedmeter.ui.customview.DualStyleTextView;
import com.zenlavo.ads.customview.HorizontalGradientTextView;

/**
 * Binding of the map tab (res/layout/activity_map.xml).
 */
public final class MapBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * the banner panel included in the layout
     */
    public final MapToolbarBinding banner;
    /**
     * the start button under the name ScreenCallback uses (the same view as btnStart)
     */
    public final FrameLayout startButton;
    /**
     * the column of map control buttons
     */
    public final LinearLayout sideButtons;
    public final FrameLayout mapContainer;
    public final MapView mapView;
    public final LinearLayout toolbar;
    public final View insetViewPrimary;
    public final View insetViewSecondary;
    public final TextView tvTitle;
    public final ImageView imgThemeLogo;
    public final ImageView btnPremium;
    public final HorizontalGradientTextView titleGradientText;
    public final TextView subtitleText;
    public final TextView infoText;
    public final ImageView iconImage;
    public final ImageView btnMyLocation;
    public final ImageView btnCenterIndicator;
    public final ImageView btnMapStyle;
    public final ImageView btnChangeMode;
    public final TextView tvToNorth;
    public final ImageView btnSideButtons;
    public final ImageView btnListSessions;
    public final ImageView btnRoute;
    public final ImageView btnToggleFocus;
    public final ImageView btnLineAlert;
    public final ImageView btnBluetooth;
    public final ImageView btnVolumeUp;
    public final ImageView btnVolumeDown;
    public final ImageView btnVolumeMute;
    public final TextView tvTrips;
    public final TextView tvSettings;
    public final TextView textTop;
    public final TextView textBottom;
    public final TextView counterText;
    public final View selectedToggle;
    public final View visibilityView;
    public final View messageView;
    public final View backgroundView;
    public final FrameLayout btnStart;
    public final TextView tvStart;
    public final ProgressBar progressLoading;
    public final TextView tvStop;
    public final TextView tvPlayPause;
    public final TextView tvReset;
    public final LinearLayout contentCard;
    public final DualStyleTextView statusText;
    public final TextView recordText;
    public final TextView timeText;
    public final TextView distanceText;
    public final TextView avgText;
    public final TextView maxText;
    public final DualStyleTextView valueTextPrimary;
    public final DualStyleTextView valueTextSecondary;
    public final DualStyleTextView valueTextTertiary;
    public final TextView countFirstText;
    public final TextView countSecondText;
    public final ProgressBar progressBar;
    public final ProgressBar pbLoading;
    public final Group groupTracking;
    public final LinearLayout layoutNavigation;
    public final TextView txtWayDistance;
    public final TextView txtWayTime;
    public final TextView txtWayEta;
    public final TextView btnTryLiveCam;
    public final View dummyView;
    public final Group groupLiveCam;
    public final FrameLayout fragmentContainer;
    public final LinearLayout warningLayout;
    public final LinearLayout alertLayout;
    public final FrameLayout nativeAd;

    /**
     * Takes the views array in the exact order of bind's ids array. The array must hold at least
     * sixty-seven entries, or reading views[66] throws ArrayIndexOutOfBoundsException, and a slot
     * of the wrong type throws ClassCastException at its cast.
     */
    public MapBinding(ConstraintLayout root, MapToolbarBinding banner, LinearLayout sideButtons, View[] views) {
        this.root = root;
        this.banner = banner;
        this.sideButtons = sideButtons;
        // Each slot is cast without a check. For example, slot 1 is read as the MapView, so if the
        // ids list moved mapView to another position this cast would fail or bind the wrong view.
        this.mapContainer = (FrameLayout) views[0];
        this.mapView = (MapView) views[1];
        this.toolbar = (LinearLayout) views[2];
        // Slots typed as plain View accept any view, so a misordered id there is not caught by a
        // cast.
        this.insetViewPrimary = (View) views[3];
        this.insetViewSecondary = (View) views[4];
        this.tvTitle = (TextView) views[5];
        this.imgThemeLogo = (ImageView) views[6];
        this.btnPremium = (ImageView) views[7];
        this.titleGradientText = (HorizontalGradientTextView) views[8];
        this.subtitleText = (TextView) views[9];
        this.infoText = (TextView) views[10];
        this.iconImage = (ImageView) views[11];
        this.btnMyLocation = (ImageView) views[12];
        this.btnCenterIndicator = (ImageView) views[13];
        this.btnMapStyle = (ImageView) views[14];
        this.btnChangeMode = (ImageView) views[15];
        this.tvToNorth = (TextView) views[16];
        this.btnSideButtons = (ImageView) views[17];
        this.btnListSessions = (ImageView) views[18];
        this.btnRoute = (ImageView) views[19];
        this.btnToggleFocus = (ImageView) views[20];
        this.btnLineAlert = (ImageView) views[21];
        this.btnBluetooth = (ImageView) views[22];
        this.btnVolumeUp = (ImageView) views[23];
        this.btnVolumeDown = (ImageView) views[24];
        this.btnVolumeMute = (ImageView) views[25];
        this.tvTrips = (TextView) views[26];
        this.tvSettings = (TextView) views[27];
        this.textTop = (TextView) views[28];
        this.textBottom = (TextView) views[29];
        this.counterText = (TextView) views[30];
        this.selectedToggle = (View) views[31];
        this.visibilityView = (View) views[32];
        this.messageView = (View) views[33];
        this.backgroundView = (View) views[34];
        // Slot 35 is btnStart; startButton below is set from this same reference.
        this.btnStart = (FrameLayout) views[35];
        this.tvStart = (TextView) views[36];
        this.progressLoading = (ProgressBar) views[37];
        this.tvStop = (TextView) views[38];
        this.tvPlayPause = (TextView) views[39];
        this.tvReset = (TextView) views[40];
        this.contentCard = (LinearLayout) views[41];
        this.statusText = (DualStyleTextView) views[42];
        this.recordText = (TextView) views[43];
        this.timeText = (TextView) views[44];
        this.distanceText = (TextView) views[45];
        this.avgText = (TextView) views[46];
        this.maxText = (TextView) views[47];
        this.valueTextPrimary = (DualStyleTextView) views[48];
        this.valueTextSecondary = (DualStyleTextView) views[49];
        this.valueTextTertiary = (DualStyleTextView) views[50];
        this.countFirstText = (TextView) views[51];
        this.countSecondText = (TextView) views[52];
        this.progressBar = (ProgressBar) views[53];
        this.pbLoading = (ProgressBar) views[54];
        this.groupTracking = (Group) views[55];
        this.layoutNavigation = (LinearLayout) views[56];
        this.txtWayDistance = (TextView) views[57];
        this.txtWayTime = (TextView) views[58];
        this.txtWayEta = (TextView) views[59];
        this.btnTryLiveCam = (TextView) views[60];
        this.dummyView = (View) views[61];
        this.groupLiveCam = (Group) views[62];
        this.fragmentContainer = (FrameLayout) views[63];
        this.warningLayout = (LinearLayout) views[64];
        this.alertLayout = (LinearLayout) views[65];
        // Slot 66 is the last index, matching the sixty-seventh and final id in bind.
        this.nativeAd = (FrameLayout) views[66];
        // Must follow the btnStart assignment, because reading a final field by simple name before
        // it is assigned does not compile. Both fields then hold one FrameLayout.
        this.startButton = btnStart;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and stays detached until
     * the caller adds it.
     */
    public static MapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout's own root; with true and a parent,
        // inflate would return the parent instead, and bind's root cast would fail.
        View root = inflater.inflate(R.layout.activity_map, parent, false);
        if (attachToParent) {
            // Adding by hand after inflating keeps the parent's layout params on the view;
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        // Attaching happens before binding, so even if bind then throws, the view stays in the
        // parent.
        return bind(root);
    }

    /**
     * every view is required; the first one missing is named in the exception
     */
    public static MapBinding bind(View rootView) {
        // Order matters: index i here feeds views[i], which the constructor casts by that index.
        // The id at index 63 is fragment_container while its field is fragmentContainer, so search
        // for the id, not the field name.
        int[] ids = {
            R.id.mapContainer,
            R.id.mapView,
            R.id.toolbar,
            R.id.insetViewPrimary,
            R.id.insetViewSecondary,
            R.id.tvTitle,
            R.id.imgThemeLogo,
            R.id.btnPremium,
            R.id.titleGradientText,
            R.id.subtitleText,
            R.id.infoText,
            R.id.iconImage,
            R.id.btnMyLocation,
            R.id.btnCenterIndicator,
            R.id.btnMapStyle,
            R.id.btnChangeMode,
            R.id.tvToNorth,
            R.id.btnSideButtons,
            R.id.btnListSessions,
            R.id.btnRoute,
            R.id.btnToggleFocus,
            R.id.btnLineAlert,
            R.id.btnBluetooth,
            R.id.btnVolumeUp,
            R.id.btnVolumeDown,
            R.id.btnVolumeMute,
            R.id.tvTrips,
            R.id.tvSettings,
            R.id.textTop,
            R.id.textBottom,
            R.id.counterText,
            R.id.selectedToggle,
            R.id.visibilityView,
            R.id.messageView,
            R.id.backgroundView,
            R.id.btnStart,
            R.id.tvStart,
            R.id.progressLoading,
            R.id.tvStop,
            R.id.tvPlayPause,
            R.id.tvReset,
            R.id.contentCard,
            R.id.statusText,
            R.id.recordText,
            R.id.timeText,
            R.id.distanceText,
            R.id.avgText,
            R.id.maxText,
            R.id.valueTextPrimary,
            R.id.valueTextSecondary,
            R.id.valueTextTertiary,
            R.id.countFirstText,
            R.id.countSecondText,
            R.id.progressBar,
            R.id.pbLoading,
            R.id.groupTracking,
            R.id.layoutNavigation,
            R.id.txtWayDistance,
            R.id.txtWayTime,
            R.id.txtWayEta,
            R.id.btnTryLiveCam,
            R.id.dummyView,
            R.id.groupLiveCam,
            R.id.fragment_container,
            R.id.warningLayout,
            R.id.alertLayout,
            R.id.nativeAd,
        };
        // One slot per id, so views.length is sixty-seven, matching the constructor's indices 0 to
        // 66.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches below rootView, not rootView itself, so an id that sits only on the root is
            // reported as missing.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // Stops at the first missing id: with both tvStop and tvReset absent, the message
            // names tvStop because it comes first in ids.
            if (views[i] == null) {
                String missingName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
        }
        // banner and sideButtons are checked only after all sixty-seven array ids pass, so a
        // layout missing both mapView and banner reports mapView.
        View banner = ViewBindings.findChildViewById(rootView, R.id.banner);
        if (banner == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.banner)));
        }
        // The generic lookup is cast to the type of the variable it is assigned to, so a
        // non-LinearLayout view with this id throws ClassCastException on this line rather than a
        // missing-view error.
        LinearLayout sideButtons = ViewBindings.findChildViewById(rootView, R.id.sideButtons);
        if (sideButtons == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.sideButtons)));
        }
        // MapToolbarBinding.bind runs last and can still throw if the banner lacks its container;
        // the root cast needs the layout's top view to be a ConstraintLayout.
        return new MapBinding((ConstraintLayout) rootView, MapToolbarBinding.bind(banner), sideButtons, views);
    }
}
