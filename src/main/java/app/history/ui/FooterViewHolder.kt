package app.history.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemFooterBinding

/**
 * The footer row after the last track, which keeps the list clear of the action bar.
 */
class FooterViewHolder(val adapter: TrackAdapter, val binding: ItemFooterBinding) :
    RecyclerView.ViewHolder(binding.getRoot())
