/*
 * Supplies, by action code, the activity's default ViewModel factory (0), its ViewModelStore (1)
 * or its default creation extras (any other code).
 */
package app.premium.purchase

import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

class ViewModelProviderSupplier(private val activity: InAppPurchaseActivity, private val action: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (action) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
