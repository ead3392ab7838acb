// Stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads is not served here): only the key
// under which an AdRequest carries AdMob's own network extras (e.g. the collapsible banner flag).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
