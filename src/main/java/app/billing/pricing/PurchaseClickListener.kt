/*
 * Handles taps on the purchase screen: code 0 closes the activity, and any other code prepares a
 * purchase. With a connected network, it flags product details as valid and pushes the first
 * product of the selected period into displayedProductDetails. Without one, it flags them invalid.
 * In either case, a purchase-click analytics event follows when the source and plan are known.
 */
package app.billing.pricing

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.util.logAnalytic
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class PurchaseClickListener(
        val activity: PurchaseActivity,
        val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.finish()
            }
            else -> {
                val viewModel = activity.viewModel
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when no network is active, which is treated here the
                // same as offline.
                val networkInfo = connectivityManager.activeNetworkInfo

                if (networkInfo != null && networkInfo.isConnected) {
                    // postValue delivers later through the main looper, while the product details
                    // below use setValue. As a result, observers of the displayed details can run
                    // before the validity flag arrives.
                    viewModel.isProductDetailValid.postValue(true)
                    // the product list is chosen by the ordinal of the selected period
                    when (viewModel.selectedPeriod.ordinal) {
                        0 -> {
                            // An empty product list leaves displayedProductDetails unchanged, so
                            // nothing new is emitted for that period.
                            val weekProductDetails = viewModel.weekProducts.firstOrNull()
                            if (weekProductDetails != null) {
                                viewModel.displayedProductDetails.setValue(weekProductDetails)
                            }
                        }
                        2 -> {
                            val monthProductDetails = viewModel.monthProducts.firstOrNull()
                            if (monthProductDetails != null) {
                                viewModel.displayedProductDetails.setValue(monthProductDetails)
                            }
                        }
                        else -> {
                            val yearProductDetails = viewModel.yearProducts.firstOrNull()
                            if (yearProductDetails != null) {
                                viewModel.displayedProductDetails.setValue(yearProductDetails)
                            }
                        }
                    }
                } else {
                    viewModel.isProductDetailValid.postValue(false)
                }

                // the event is only logged for a known source and plan
                val productId = activity.subscriptionProductId
                // Here the else branches return from onClick itself, which skips nothing else
                // because logging is the final step.
                val sourceType = when (viewModel.purchaseSource.ordinal) {
                    1 -> "home_topbar"
                    2 -> "settings_card"
                    3 -> "themes_premium_btn"
                    else -> return
                }
                val planType = when (productId) {
                    "sub-speed-week" -> "weekly"
                    "sub-speed-year" -> "yearly"
                    "sub-speed-month" -> "monthly"
                    else -> return
                }
                viewModel.getApplication<Application>().logAnalytic(
                    "premium_purchase_click",
                    listOf("Source_type" to sourceType, "Plan_type" to planType)
                )
            }
        }
    }

}
