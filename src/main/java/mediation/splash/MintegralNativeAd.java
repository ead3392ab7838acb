/*
 * Connects an AdMob native mediation ad to Mintegral's bid native handler by registering and
 * unregistering the rendered views. trackViews copies the asset view map without two keys, sets
 * this object as listener on the first Mintegral media view it finds, then registers the remaining
 * views with the handler and the inherited campaign. untrackView unregisters using views gathered
 * by MintegralNativeAdBase.collectViews. Both methods do nothing while bidHandler is null.
 */
package mediation.splash;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.MBBidNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mintegralnative.MintegralNativeAdBase;

public final class MintegralNativeAd extends MintegralNativeAdBase {
    public MBBidNativeHandler bidHandler;

    @Override
    public final void trackViews(View view, Map map, Map map2) {
        // Copying first means removing the two keys leaves the caller's map unchanged.
        HashMap hashMap = new HashMap(map);
        hashMap.remove("3011");
        hashMap.remove("3012");
        ArrayList arrayList = new ArrayList(hashMap.values());
        // i is only used to scan children of the first MediaView, since the outer loop breaks
        // right after that one.
        int i = 0;
        // Hook the Mintegral media view inside the first MediaView found
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            View view2 = (View) arrayList.get(i2);
            if (view2 instanceof MediaView) {
                ViewGroup viewGroup = (MediaView) view2;
                while (i < viewGroup.getChildCount()) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof MBMediaView) {
                        ((MBMediaView) childAt).setOnMediaViewListener(this);
                        break;
                    }
                    i++;
                }
                // The outer loop stops at the first MediaView even if it holds no MBMediaView, so
                // later MediaViews are never checked.
                break;
            }
        }
        MBBidNativeHandler mBBidNativeHandler = this.bidHandler;
        if (mBBidNativeHandler != null) {
            mBBidNativeHandler.registerView(view, arrayList, this.campaign);
        }
    }

    @Override
    public final void untrackView(View view) {
        MBBidNativeHandler mBBidNativeHandler = this.bidHandler;
        if (mBBidNativeHandler != null) {
            // The views unregistered here come from collectViews on the container, not from the
            // list built in trackViews.
            mBBidNativeHandler.unregisterView(view, MintegralNativeAdBase.collectViews(view), this.campaign);
        }
    }

    public MintegralNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration, MediationAdLoadCallback mediationAdLoadCallback) {
        super(mediationNativeAdConfiguration, mediationAdLoadCallback);
    }
}
