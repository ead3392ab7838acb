package billing

import androidx.appcompat.app.AppCompatActivity
import app.billing.pricing.PurchaseListener
import app.billing.pricing.PurchaseRunnable
import app.premium.purchase.ActionRunnable
import app.premium.purchase.PurchaseEventListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

/**
 * Billing connection of the purchase screens. Once connected it queries the products the screen
 * sells: the lifetime product for InAppPurchaseActivity, the week, year and month subscriptions
 * for PurchaseActivity. A lost connection is restarted from the UI thread.
 */
class BillingConnectionListener(private val activity: AppCompatActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        when (activity) {
            is InAppPurchaseActivity -> activity.billingClient.queryProductDetailsAsync(
                productParams(LIFETIME_PRODUCT_ID, BillingClient.ProductType.INAPP),
                PurchaseEventListener(activity)
            )
            is PurchaseActivity -> {
                // PurchaseListener kind 2 takes the year, 3 the month and any other the week.
                activity.billingClient.queryProductDetailsAsync(
                    productParams("sub-speed-year", BillingClient.ProductType.SUBS), PurchaseListener(activity, 2)
                )
                activity.billingClient.queryProductDetailsAsync(
                    productParams("sub-speed-month", BillingClient.ProductType.SUBS), PurchaseListener(activity, 3)
                )
                activity.billingClient.queryProductDetailsAsync(
                    productParams("sub-speed-week", BillingClient.ProductType.SUBS), PurchaseListener(activity, 4)
                )
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        when (activity) {
            is InAppPurchaseActivity -> activity.runOnUiThread(ActionRunnable(activity, 2))
            is PurchaseActivity -> activity.runOnUiThread(PurchaseRunnable(activity, 2))
        }
    }

    private fun productParams(productId: String, productType: String): QueryProductDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                )
            )
            .build()

    companion object {
        /** The one-time product sold by the lifetime purchase screen. */
        const val LIFETIME_PRODUCT_ID = "speed-lifetime"
    }
}
