/*
 * Supplies the pick-location activity's view model factory, store or creation extras for type code
 * 0, 1 or any other code.
 */
package app.location

import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity

class ViewModelLambda(
        val activity: PickLocationActivity,
        val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
