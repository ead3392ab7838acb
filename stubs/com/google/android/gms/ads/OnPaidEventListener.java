// Stand-in for Google Mobile Ads' OnPaidEventListener (play-services-ads is not served here). The
// placeholder ads earn nothing, so the stand-in never reports a paid event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
