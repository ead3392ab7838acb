/*
 * Supplies the purchase activity's view model factory, store or creation extras for type code 0, 1
 * or any other code, as providers for view model creation.
 */
package app.billing.pricing

import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class PurchaseViewModelLambda(
        val activity: PurchaseActivity,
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
