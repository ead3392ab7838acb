package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * a root and twelve views, used by two layouts: the map-type dialog (four frames, four map
 * previews, four check icons, in the order normal, satellite, terrain, traffic) and the
 * six-alert row of the alert list (six images, then six labels). Each field names the view at its
 * position for the layout that uses it; option 4 is normal, 3 traffic, 2 terrain, 1 satellite.
 */
public final class MapDialogViews implements ViewBinding {
    public final View rootView;
    // map-type dialog
    public final View frameNormal;
    public final View frameSatellite;
    public final View frameTerrain;
    public final View frameTraffic;
    public final View imageOption4;
    public final View imageOption1;
    public final View imageOption2;
    public final View imageOption3;
    public final View iconOption4;
    public final View iconOption1;
    public final View iconOption2;
    public final View iconOption3;
    // alert row
    public final View firstImage;
    public final View secondImage;
    public final View thirdImage;
    public final View fourthImage;
    public final View fifthImage;
    public final View sixthImage;
    public final View firstLabel;
    public final View secondLabel;
    public final View thirdLabel;
    public final View fourthLabel;
    public final View fifthLabel;
    public final View sixthLabel;

    public MapDialogViews(View rootView, View view1, View view2, View view3, View view4, View view5, View view6,
                          View view7, View view8, View view9, View view10, View view11, View view12) {
        this.rootView = rootView;
        this.frameNormal = view1;
        this.frameSatellite = view2;
        this.frameTerrain = view3;
        this.frameTraffic = view4;
        this.imageOption4 = view5;
        this.imageOption1 = view6;
        this.imageOption2 = view7;
        this.imageOption3 = view8;
        this.iconOption4 = view9;
        this.iconOption1 = view10;
        this.iconOption2 = view11;
        this.iconOption3 = view12;
        this.firstImage = view1;
        this.secondImage = view2;
        this.thirdImage = view3;
        this.fourthImage = view4;
        this.fifthImage = view5;
        this.sixthImage = view6;
        this.firstLabel = view7;
        this.secondLabel = view8;
        this.thirdLabel = view9;
        this.fourthLabel = view10;
        this.fifthLabel = view11;
        this.sixthLabel = view12;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
