/*
 * Receives Play Billing callbacks for the purchase screen: finished purchases, acknowledgement
 * results, product details queries and owned-purchase queries. Purchased items from both purchase
 * paths are acknowledged through the activity. A successful acknowledgement logs the sale, marks
 * the user premium, turns ads off and restarts the app from the launcher. The type code only
 * matters for product details, where it says which period the returned list fills, so each
 * period's query needs its own instance.
 */
package app.billing.pricing

import android.app.Application
import app.ads.AppPreferences
import app.util.logAnalytic
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class PurchaseListener(
    val activity: PurchaseActivity,
    val type: Int
) : PurchasesResponseListener, AcknowledgePurchaseResponseListener,
    ProductDetailsResponseListener, PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase?>?) {
        // A non-OK result or a null list is ignored. Purchases in any state other than PURCHASED,
        // such as pending ones, are not acknowledged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                if (purchase!!.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            with(activity) {
                // the event is only logged for a known source and plan
                run {
                    val productId = subscriptionProductId
                    val sourceType = when (viewModel.purchaseSource.ordinal) {
                        1 -> "home_topbar"
                        2 -> "settings_card"
                        3 -> "themes_premium_btn"
                        else -> return@run
                    }
                    val planType = when (productId) {
                        "sub-speed-week" -> "weekly"
                        "sub-speed-year" -> "yearly"
                        "sub-speed-month" -> "monthly"
                        else -> return@run
                    }
                    // The price comes from the view model for the same plan and falls back to an
                    // empty string when that price has not loaded.
                    val priceValue = when (productId) {
                        "sub-speed-week" -> viewModel.weekPrice.value
                        "sub-speed-year" -> viewModel.yearPrice.value
                        "sub-speed-month" -> viewModel.monthPrice.value
                        else -> null
                    } ?: ""
                    viewModel.getApplication<Application>().logAnalytic(
                        "premium_purchase_success",
                        listOf("Source_type" to sourceType, "Plan_type" to planType, "Price_value" to priceValue)
                    )
                }
                // The premium and ad preferences are written before PurchaseRunnable code 1
                // restarts the task.
                AppPreferences.setPremiumUser(true)
                AppPreferences.putData(false, "is_enable_ads")
                runOnUiThread(PurchaseRunnable(this, 1))
            }
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        // Codes 2 and 3 fill the yearly and monthly lists, and any other code, including 0 and 1,
        // fills the weekly list. Non-OK results leave the lists as they were.
        when (type) {
            2 -> if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                activity.viewModel.updateProductDetails(productDetailsList, SubPeriod.Year)
            }
            3 -> if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                activity.viewModel.updateProductDetails(productDetailsList, SubPeriod.Month)
            }
            else -> if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                activity.viewModel.updateProductDetails(productDetailsList, SubPeriod.Week)
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: List<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The screen is unlocked as soon as the query succeeds, before any acknowledgement.
            // Unlike onPurchasesUpdated, this path skips purchases that are already acknowledged.
            activity.runOnUiThread(PurchaseRunnable(activity, 0))
            for (purchase in purchaseList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged) {
                        activity.acknowledgePurchase(purchase)
                    }
                }
            }
        }
    }
}
