/*
 * Routes clicks from the map screen's buttons to MapActivity, with the integer action code given
 * at construction selecting one branch of onClick. Branches open screens, mirror or rotate the
 * layout, control track recording, show the location permission dialog, or build a map-type picker
 * dialog over the view model's GoogleMap. Several branches hand work to
 * ActivityHelper.runOnActivity with a MapActionCallback or ActionRunner code. Each code's meaning
 * is fixed by the cases here, so any code that creates this listener must use the same numbering.
 */
package app.map;

import androidx.viewbinding.ViewBindings;
import app.action.ActionRunner;
import app.home.HomeDestination;
import app.platform.UiHelper;
import app.ui.NumberSelectClickListener;
import app.ui.PermissionHelper;
import app.util.ActivityHelper;
import app.ui.binding.MapBinding;
import app.ui.binding.MapDialogViews;
import functions.LambdaBlock;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valledex.speedmeter.R;
import com.valledex.speedmeter.data.model.LiteLocation;
import com.valledex.speedmeter.service.TrackSpeedService;
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity;
import com.zenlavo.ads.customview.BorderImageView;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class MapClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch: 0 to 16 have their own cases, and any other value runs the
     * default branch.
     */
    public final int actionId;
    public final MapActivity activity;

    public MapClickListener(MapActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    /**
     * Behaves like the two-argument constructor; the binding argument is not kept, and case 1
     * reads the binding from the activity instead.
     */
    public MapClickListener(MapActivity activity, MapBinding binding, int action) {
        this.actionId = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MapActivity activity = this.activity;
        switch (this.actionId) {
            case 0: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Opens the purchase screen with the StartPurchaseFrom extra set to HomeTopBar.
                activity.startActivity(new Intent(activity, (Class<?>) PurchaseActivity.class).putExtra("StartPurchaseFrom", "HomeTopBar"));
                break;
            }
            case 1: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                MapBinding mapBinding = (MapBinding) activity.getBinding();
                View view = mapBinding.root;
                // Mirrors the whole layout horizontally by negating scaleX: 1 becomes -1, and a
                // second click brings it back to 1.
                view.setScaleX(view.getScaleX() * (-1));
                break;
            }
            case 2: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                int i2 = activity.getResources().getConfiguration().orientation;
                // A current Configuration orientation of 1 (portrait) requests 0 (landscape);
                // anything else, such as landscape 2, requests 1 (portrait). A fixed requested
                // orientation keeps the activity in that orientation until it is changed again.
                activity.setRequestedOrientation(i2 == 1 ? 0 : 1);
                break;
            }
            case 3: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Passes MapActionCallback code 5 to ActivityHelper.runOnActivity; other branches
                // of this switch use codes 3, 4 and 6.
                ActivityHelper.runOnActivity(activity, new MapActionCallback(activity, 5));
                break;
            }
            case 4: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // The location comes from the view model's LiveData and is null when none has been
                // set, which sends the user to the permission dialog instead.
                LiteLocation liteLocation = activity.createViewModel().getCurrentLocation().getValue();
                if (liteLocation != null) {
                    ActivityHelper.runOnActivity(activity, new ActionRunner(8, activity, liteLocation));
                    break;
                } else {
                    // The second argument is true only while the view model reports that location
                    // permission has not been asked yet.
                    PermissionHelper.INSTANCE.showLocationPermissionDialog(activity, !activity.createViewModel().getLocationPermissionAsked(), new CallbackRunnable(activity, 17));
                    break;
                }
            }
            case 5: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                activity.toggleSideButtons();
                break;
            }
            case 6: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Observers of actionRequested react to this true value; LiveData.setValue must
                // run on the main thread, where click handlers run.
                activity.createViewModel().getActionRequested().setValue(Boolean.TRUE);
                break;
            }
            case 7: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Cases 7, 8 and 9 each switch to one HomeDestination: speedometer, satellite and
                // history.
                activity.openDestination(HomeDestination.SPEEDOMETER);
                break;
            }
            case 8: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                activity.openDestination(HomeDestination.SATELLITE);
                break;
            }
            case 9: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                activity.openDestination(HomeDestination.HISTORY);
                break;
            }
            case 10: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                ActivityHelper.runOnActivity(activity, new MapActionCallback(activity, 3));
                break;
            }
            case 11: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                ActivityHelper.runOnActivity(activity, new MapActionCallback(activity, 6));
                break;
            }
            case 12: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Cases 12 and 13 act only when the track service is available; with no service
                // the click is ignored.
                TrackSpeedService trackSpeedService = activity.getTrackService();
                if (trackSpeedService != null) {
                    trackSpeedService.setRecordingState();
                    break;
                }
                break;
            }
            case 13: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                TrackSpeedService trackSpeedService2 = activity.getTrackService();
                if (trackSpeedService2 != null) {
                    trackSpeedService2.resetTrackRecord();
                    break;
                }
                break;
            }
            case 14: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // With no GoogleMap in the view model, the picker is not shown and the click does
                // nothing.
                GoogleMap googleMap = activity.createViewModel().getGoogleMap();
                if (googleMap != null) {
                    // The current map type is read before the dialog opens and is passed to
                    // updateSelectionState below.
                    int mapType = googleMap.getMapType();
                    LambdaBlock onTypeSelected = new LambdaBlock(googleMap, 22);
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View dialogView = inflater.inflate(R.layout.toggle_map_type_dialog, null, false);
                    // id always holds the resource of the view being looked up next, so if any
                    // lookup returns null, control falls through to the throw and names that view;
                    // for example, a missing imgTerrain leaves id at R.id.imgTerrain.
                    int id = R.id.frameNormal;
                    FrameLayout frameNormal = (FrameLayout) ViewBindings.findChildViewById(dialogView, R.id.frameNormal);
                    if (frameNormal != null) {
                        id = R.id.frameSatellite;
                        FrameLayout frameSatellite = (FrameLayout) ViewBindings.findChildViewById(dialogView, R.id.frameSatellite);
                        if (frameSatellite != null) {
                            id = R.id.frameTerrain;
                            FrameLayout frameTerrain = (FrameLayout) ViewBindings.findChildViewById(dialogView, R.id.frameTerrain);
                            if (frameTerrain != null) {
                                id = R.id.frameTraffic;
                                FrameLayout frameTraffic = (FrameLayout) ViewBindings.findChildViewById(dialogView, R.id.frameTraffic);
                                if (frameTraffic != null) {
                                    id = R.id.imgMapNormal;
                                    BorderImageView imgMapNormal = (BorderImageView) ViewBindings.findChildViewById(dialogView, R.id.imgMapNormal);
                                    if (imgMapNormal != null) {
                                        id = R.id.imgMapSatellite;
                                        BorderImageView imgMapSatellite = (BorderImageView) ViewBindings.findChildViewById(dialogView, R.id.imgMapSatellite);
                                        if (imgMapSatellite != null) {
                                            id = R.id.imgMapTerrain;
                                            BorderImageView imgMapTerrain = (BorderImageView) ViewBindings.findChildViewById(dialogView, R.id.imgMapTerrain);
                                            if (imgMapTerrain != null) {
                                                id = R.id.imgMapTraffic;
                                                BorderImageView imgMapTraffic = (BorderImageView) ViewBindings.findChildViewById(dialogView, R.id.imgMapTraffic);
                                                if (imgMapTraffic != null) {
                                                    id = R.id.imgNormal;
                                                    ImageView imgNormal = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.imgNormal);
                                                    if (imgNormal != null) {
                                                        id = R.id.imgSatellite;
                                                        ImageView imgSatellite = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.imgSatellite);
                                                        if (imgSatellite != null) {
                                                            id = R.id.imgTerrain;
                                                            ImageView imgTerrain = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.imgTerrain);
                                                            if (imgTerrain != null) {
                                                                id = R.id.imgTraffic;
                                                                ImageView imgTraffic = (ImageView) ViewBindings.findChildViewById(dialogView, R.id.imgTraffic);
                                                                if (imgTraffic != null) {
                                                                    // All twelve child views were found, so the dialog
                                                                    // views can be bundled around the inflated root.
                                                                    MapDialogViews mapDialogViews = new MapDialogViews((LinearLayout) dialogView, frameNormal, frameSatellite, frameTerrain, frameTraffic, imgMapNormal, imgMapSatellite, imgMapTerrain, imgMapTraffic, imgNormal, imgSatellite, imgTerrain, imgTraffic);
                                                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.Theme_PopUpAddSpeedLimit);
                                                                    builder.setView((LinearLayout) dialogView);
                                                                    Dialog dialog = builder.create();
                                                                    Window window = dialog.getWindow();
                                                                    if (window != null) {
                                                                        // Making the window's decor background transparent
                                                                        // leaves only the inflated layout's own background
                                                                        // visible.
                                                                        View decorView = window.getDecorView();
                                                                        if (decorView != null) {
                                                                            decorView.setBackgroundResource(android.R.color.transparent);
                                                                        }
                                                                    }
                                                                    Glide.with(activity).load(R.drawable.ic_map_normal).into(imgMapNormal);
                                                                    Glide.with(activity).load(R.drawable.ic_map_traffic).into(imgMapTraffic);
                                                                    Glide.with(activity).load(R.drawable.ic_map_terrain).into(imgMapTerrain);
                                                                    Glide.with(activity).load(R.drawable.ic_map_satellite).into(imgMapSatellite);
                                                                    // The selection state is set from the current map
                                                                    // type before any frame gets a click listener.
                                                                    UiHelper.Companion.updateSelectionState(mapDialogViews, mapType);
                                                                    // Each frame gets its own index: normal 0, traffic
                                                                    // 1, terrain 2, satellite 3. These indexes follow
                                                                    // this order, not the lookup order above, where
                                                                    // satellite comes second.
                                                                    frameNormal.setOnClickListener(new NumberSelectClickListener(onTypeSelected, mapDialogViews, 0));
                                                                    frameTraffic.setOnClickListener(new NumberSelectClickListener(onTypeSelected, mapDialogViews, 1));
                                                                    frameTerrain.setOnClickListener(new NumberSelectClickListener(onTypeSelected, mapDialogViews, 2));
                                                                    frameSatellite.setOnClickListener(new NumberSelectClickListener(onTypeSelected, mapDialogViews, 3));
                                                                    dialog.show();
                                                                    // This break skips the throw below, so only a
                                                                    // missing child view reaches it.
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String msg = dialogView.getResources().getResourceName(id);
                    // The inflated layout lacks one of the required children, and the message
                    // gives that child's resource name from id.
                    throw new NullPointerException("Missing required view with ID: ".concat(msg));
                }
                break;
            }
            case 15: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Tracking is switched off before the permission dialog is shown.
                activity.setTrackingEnabled(false);
                PermissionHelper.INSTANCE.showLocationPermissionDialog(activity, !activity.createViewModel().getLocationPermissionAsked(), new CallbackRunnable(activity, 20));
                break;
            }
            case 16: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                activity.resetMapRotation();
                break;
            }
            default: {
                int i = MapActivity.DEFAULT_THEME_MODE;
                // Any action code outside 0 to 16 ends here and runs MapActionCallback code 4.
                ActivityHelper.runOnActivity(activity, new MapActionCallback(activity, 4));
                break;
            }
        }
    }
}
