package billing

import app.dispatch3.TaskDispatcher
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Billing connection made at app start. Once connected it restores the purchase state: the owned
 * in-app purchases go to TaskDispatcher, which checks the subscriptions next.
 */
class BillingStartListener(private val billingClient: BillingClient) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient.queryPurchasesAsync(params, TaskDispatcher(12, billingClient, billingResult))
    }

    override fun onBillingServiceDisconnected() {}
}
