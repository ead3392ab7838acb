/*
 * Returns one of the activity's three view-model lookup values, chosen by the index given at
 * construction, as a no-argument function.
 */
package searchlocation

import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity

class ActivityViewModelLambda(
    private val activity: SearchLocationActivity,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        // Index 0 gives the factory and 1 the store; any other index, including a negative one,
        // gives the default creation extras.
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
