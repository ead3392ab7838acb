/*
 * Receives the Play Billing callbacks for the in-app purchase activity. Product details fill the
 * view model's product list, the one-time price and a doubled promotional price. Purchase updates
 * and purchase queries lead to activity.acknowledgePurchase. A successful acknowledgement records
 * the purchase in AppPreferences, logs analytics and posts ActionRunnable(0) to restart the app.
 */
package app.premium.purchase

import app.ads.AppPreferences
import app.util.logAnalytic
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.NumberFormat
import java.util.Currency

class PurchaseEventListener(private val activity: InAppPurchaseActivity) :
    PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener,
    PurchasesResponseListener,
    ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>
    ) {
        val viewModel = activity.viewModel
        // An empty list leaves previously loaded products and prices in place.
        if (productDetailsList.isNotEmpty()) {
            viewModel.productDetails.apply {
                clear()
                addAll(productDetailsList)
            }
            // Only the first product's one-time offer feeds the prices; without such an offer,
            // only the product list is updated.
            productDetailsList[0].oneTimePurchaseOfferDetails?.let { offerDetails ->
                viewModel.oneTimePrice.postValue(offerDetails.formattedPrice)
                val price = offerDetails.formattedPrice
                // Twice the one-time price, shown as the crossed-out original price
                val value = 2.0f * (offerDetails.priceAmountMicros / 1000000.0)
                val code = offerDetails.priceCurrencyCode
                // Keeps the formatted price's symbols and separators but turns each digit into a #
                // placeholder, so "$40" becomes "$##".
                var regardlessToCompareVal = buildString {
                    price.forEach { char ->
                        append(if (char.isDigit()) '#' else char)
                    }
                }.trim()
                val regardlessToCompareStr = value.toInt().toString().trim()
                // Placeholder filling is used only when doubling does not add a digit to the whole
                // amount. For example, $40 doubles to 80, which has two digits like 40, so "$##"
                // becomes "$80". $5 doubles to 10, which has two digits against one, so it falls
                // through to NumberFormat.
                val promotionValue = if (regardlessToCompareStr.length <= (value / 2).toInt()
                        .toString().length
                ) {
                    // Fill the digit placeholders of the formatted price with the doubled amount
                    regardlessToCompareStr.forEach {
                        regardlessToCompareVal =
                            if (regardlessToCompareVal.contains(other = "#", ignoreCase = false)) {
                                // Each digit of the doubled whole amount takes the next
                                // placeholder from the left, and extra digits are appended. Any
                                // placeholders left over are stripped afterwards, including
                                // fraction digits, because toInt drops the fraction.
                                regardlessToCompareVal.replaceFirst("#", it.toString())
                            } else {
                                regardlessToCompareVal + it
                            }
                    }
                    regardlessToCompareVal.replace(oldValue = "#", newValue = "").trim()
                } else {
                    // The fallback formats in the device's default locale but with the offer's
                    // currency. It shows decimals only when the doubled amount is fractional, so
                    // 10.0 gets zero fraction digits.
                    NumberFormat.getCurrencyInstance().apply {
                        currency = Currency.getInstance(code)
                        minimumFractionDigits = if (value % 1 == 0.0) 0 else 2
                        maximumFractionDigits = 2
                    }.format(value)
                }
                viewModel.formattedPrice.postValue(promotionValue)
            }
        }
    }

    /**
     * On a successful update, every returned purchase is acknowledged; any other response code is
     * ignored here.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach { purchase ->
                activity.acknowledgePurchase(purchase)
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The container is hidden on a successful query, whether or not any purchase needs
            // acknowledging.
            activity.runOnUiThread(ActionRunnable(activity, 1))
            purchases.forEach {
                // Only completed purchases that are still unacknowledged are acknowledged, so
                // already processed ones are not sent again.
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged) {
                    activity.acknowledgePurchase(it)
                }
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val viewModel = activity.viewModel
            // Price_value falls back to an empty string when no one-time price has been posted.
            viewModel.getApplication<Application>().logAnalytic(
                "premium_purchase_success",
                listOf(
                    Pair("Source_type", "pre_home"),
                    Pair("Plan_type", "lifetime"),
                    Pair("Price_value", viewModel.oneTimePrice.value ?: ""),
                ),
            )
            // The purchase flag and the ad switch are written before ActionRunnable(0) is posted,
            // which restarts LauncherActivity and closes this task.
            AppPreferences.setPurchased(true)
            AppPreferences.putValue(false, "is_enable_ads")
            val lastPurchase = "lifetime_purchased"
            Log.e("logFirebaseEvent", "logFirebaseEvent: name = $lastPurchase")
            FirebaseAnalytics.getInstance(activity).logEvent(lastPurchase, Bundle())
            activity.runOnUiThread(ActionRunnable(activity, 0))
        }
    }
}
