package speedmeter.theme

import androidx.recyclerview.widget.RecyclerView
import bindings.IncludedLayoutBinding

/**
 * Holds one theme cell of the themes list together with the adapter it belongs to.
 */
class ThemesAdapterThemeViewHolder(val adapter: ThemesAdapter, val binding: IncludedLayoutBinding) :
    RecyclerView.ViewHolder(binding.root)
