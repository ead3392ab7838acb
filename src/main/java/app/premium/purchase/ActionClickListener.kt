/*
 * Handles clicks on the in-app purchase screen, with the behaviour chosen by the action code.
 * Action 0 closes the activity. Any other code checks connectivity, publishes the result to the
 * view model, selects the first loaded product and logs a purchase-click event.
 */
package app.premium.purchase

import app.util.logAnalytic
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

class ActionClickListener(
    private val activity: InAppPurchaseActivity, private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
                return
            }
        }

        val viewModel = activity.viewModel
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        // Online means there is an active network and the system still reports capabilities for
        // it.
        val isOnline = (network != null) && (connectivityManager.getNetworkCapabilities(network) != null)
        if (!isOnline) {
            viewModel.networkAvailable.postValue(false)
        } else {
            // postValue delivers later on the main thread, while selectedProduct below is set
            // synchronously through value, so observers see the product selection before the
            // network flag.
            viewModel.networkAvailable.postValue(true)
            // Works on a copy of the list; with no products loaded, selectedProduct keeps its
            // previous value.
            val productDetails = mutableListOf<ProductDetails>()
            productDetails.addAll(viewModel.productDetails)
            if (productDetails.size != 0) {
                viewModel.selectedProduct.value = productDetails[0]
            }
        }
        // This event is logged on every non-zero click, whether online or not.
        viewModel.getApplication<Application>().logAnalytic(
            "premium_purchase_click",
            listOf(Pair("Source_type", "pre_home"), Pair("Plan_type", "lifetime")),
        )
    }
}
