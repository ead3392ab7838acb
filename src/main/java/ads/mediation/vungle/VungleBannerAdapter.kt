/*
 * Connects banner ads to the BannerAdRenderer base by overriding its load step, which loads the
 * banner view it is given.
 */
package ads.mediation.vungle

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.vungle.ads.VungleBannerView
import renderers.BannerAdRenderer
import vungle.AdFactory

class VungleBannerAdapter(
    mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
    adFactory: AdFactory
) : BannerAdRenderer(mediationAdLoadCallback, adFactory) {

    public override fun loadBannerAd(
        bannerAdView: VungleBannerView,
        mediationBannerAdConfiguration: MediationBannerAdConfiguration
    ) {
        // The mediation configuration is not read here, and every banner view is loaded with a
        // null argument.
        bannerAdView.load(null)
    }
}
