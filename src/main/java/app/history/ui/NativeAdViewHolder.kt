package app.history.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NativeAdViewBinding

/**
 * The native ad row of the track list; adBound tells whether an ad was filled in yet.
 */
class NativeAdViewHolder(val adapter: TrackAdapter, val binding: NativeAdViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var adBound = false
}
