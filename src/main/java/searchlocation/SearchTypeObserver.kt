/*
 * Mirrors the selected search type into the popup: on each change exactly one of the three items
 * is marked selected. The shared reference is set only from the first observed type and is left
 * unchanged by later ones.
 */
package searchlocation

import androidx.lifecycle.Observer
import com.valledex.speedmeter.data.model.SearchType
import app.ui.binding.PopupMenuBinding
import kotlin.jvm.internal.Ref

class SearchTypeObserver(
    private val typeRef: Ref.ObjectRef<SearchType?>,
    private val binding: PopupMenuBinding,
) :
    Observer<Pair<SearchType, Int>> {
    override fun onChanged(data: Pair<SearchType, Int>) {
        val (type) = data

        binding.itemAll.isSelected = type == SearchType.All
        binding.itemDestination.isSelected = type == SearchType.Destination
        binding.itemLiveCams.isSelected = type == SearchType.LiveCams

        // Keep only the first observed type
        if (typeRef.element == null) {
            typeRef.element = type
        }
    }
}
