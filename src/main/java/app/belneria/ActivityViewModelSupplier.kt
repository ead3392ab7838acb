/*
 * Returns one of the activity's view-model objects on each call, chosen by kind: 0 the factory, 1
 * the store, any other value the creation extras.
 */
package app.belneria

import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity

class ActivityViewModelSupplier(
    private val activity: BelneRiaActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
