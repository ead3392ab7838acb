/*
 * Shows a loaded splash ad by adding a new RelativeLayout to the activity's content view, then
 * passing that container and the bid token to the ad's MBSplashHandler.
 */
package mediation.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.barcode.Code128Encoder
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.mbridge.msdk.out.MBSplashHandler

class SplashAdapter(
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    code128Encoder: Code128Encoder
) : MediationSplashAdapterBase(callback, code128Encoder) {

    /**
     * Must be set before showAd runs with a loaded ad, since showAd asserts it is non-null.
     */
    var bidToken: String? = null

    override fun showAd(context: Context) {
        // The context must be an Activity; the cast throws otherwise.
        val activity = context as Activity
        if (splashAd != null) {
            val container = RelativeLayout(activity).also {
                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    .addView(it)
            }
            (splashAd!!.handler as MBSplashHandler?)?.show(container, bidToken!!)
        }

    }
}
