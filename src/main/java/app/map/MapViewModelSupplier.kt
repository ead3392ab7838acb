/*
 * Returns the activity's view-model factory, store or default creation extras, chosen by kind. The
 * value is read fresh on each call.
 */
package app.map

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity

class MapViewModelSupplier(
    private val activity: MapActivity,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // case 0
            0 -> activity.defaultViewModelProviderFactory
            // case 1
            1 -> activity.viewModelStore
            // default
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
