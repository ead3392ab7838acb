/*
 * Pairs a native ad with its load state, starting as Loading with no ad.
 */
package com.valledex.speedmeter.data.model

import com.google.android.gms.ads.nativead.NativeAd

data class NativeItem(
    var state: NativeState = NativeState.Loading,
    var native: NativeAd? = null
)
