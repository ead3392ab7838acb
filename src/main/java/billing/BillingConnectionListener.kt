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
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

/**
 * Billing connection of the purchase screens. Once connected it queries the products the screen
 * sells: the lifetime product for InAppPurchaseActivity, the subscription (with its week, month and
 * year base plans) for PurchaseActivity. A lost connection is restarted from the UI thread.
 */
class BillingConnectionListener(private val activity: AppCompatActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        when (activity) {
            is InAppPurchaseActivity -> activity.billingClient.queryProductDetailsAsync(
                productParams(activity.getString(R.string.lifetime_product_id), BillingClient.ProductType.INAPP),
                PurchaseEventListener(activity)
            )
            is PurchaseActivity -> {
                // One subscription product whose base plans are sub-speed-week/-month/-year: each
                // period's list (PurchaseListener kind 2 year, 3 month, 4 week) gets that product,
                // and PurchaseAction picks the offer of the chosen base plan from it.
                activity.billingClient.queryProductDetailsAsync(
                    productParams(activity.getString(R.string.subscription_product_id), BillingClient.ProductType.SUBS)
                ) { result, details -> for (kind in 2..4) PurchaseListener(activity, kind).onProductDetailsResponse(result, details) }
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
}
