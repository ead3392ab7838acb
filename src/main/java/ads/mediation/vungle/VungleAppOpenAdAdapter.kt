/*
 * Connects app open ads to the AppOpenAdRenderer base by overriding two of its hooks: the ad
 * config gets no extra settings, and no ad markup is supplied.
 */
package ads.mediation.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.e_2
import renderers.AppOpenAdRenderer
import vungle.AdFactory

class VungleAppOpenAdAdapter(callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>, adFactory: AdFactory) : AppOpenAdRenderer(callback, adFactory) {
    override fun prepareAdConfig(adConfig: e_2, mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration) {
        // Nothing to add to the ad config.
    }

    public override fun getAdMarkup(mediationAppOpenAdConfiguration: MediationAppOpenAdConfiguration): String? {
        // Null is returned for every configuration, and the configuration argument is never read.
        return null
    }
}
