package app.ui

import com.google.android.gms.ads.nativead.NativeAd
import com.valledex.speedmeter.data.model.NativeState
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity

/**
 * Receives the result of ItemNativeAdLoader.loadItemNative as (loaded, nativeAd). Kind 4 stores it
 * in the history list's ad item and republishes the tracks, so the list places (or drops) the ad.
 */
class ItemNativeAdCallback(private val activity: HistoryActivity, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(loaded: Any?, nativeAd: Any?): Any? {
        val viewModel = activity.createViewModel()
        viewModel.nativeAd.native = nativeAd as NativeAd?
        viewModel.nativeAd.state = if (loaded == true && nativeAd != null) NativeState.Loaded else NativeState.Failed
        viewModel.tracks.value = viewModel.tracks.value
        return Unit
    }
}
