/*
 * Runs one of several purchase-screen responses, picked by the type code given at construction, so
 * a single class can serve as each of the activity's callbacks. Most codes only refresh prices.
 * Code 1 reacts to a verification flag, code 2 starts the store purchase flow for the chosen plan,
 * and code 5 also hides the header. The value is cast to the type each code expects, so pairing a
 * code with the wrong value fails with a ClassCastException.
 */
package app.billing.pricing

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.ui.DialogDismissClickListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

class PurchaseAction(
    val activity: PurchaseActivity,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                activity.updatePrices()
            }
            1 -> {
                // True shows the verifying header and locks the buttons. False unlocks them and
                // shows a dialog that closes when its layout is tapped.
                val isPremium = value as Boolean
                if (isPremium) {
                    activity.showHeader(activity.getString(R.string.text_verifying), true)
                    activity.setButtonsEnabled(false)
                } else {
                    activity.setButtonsEnabled(true)
                    val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_verification_loading, null, false)
                    val layout = view as LinearLayout
                    val builder = AlertDialog.Builder(activity, R.style.VerificationDialogTheme)
                    builder.setView(layout)
                    val dialog = builder.create()
                    // The decor view background is made transparent, so the inflated layout's own
                    // background is what shows.
                    dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                    layout.setOnClickListener(DialogDismissClickListener(dialog, 0))
                    dialog.show()
                }
            }
            2 -> {
                val selectedProductId = value as ProductDetails
                val offerDetails = selectedProductId.subscriptionOfferDetails ?: emptyList()
                val selectedProductOffers = ArrayList<ProductDetails.SubscriptionOfferDetails>()
                val subscriptionProductId = activity.subscriptionProductId
                for (offer in offerDetails) {
                    // Only offers whose base plan id equals the activity's product id are kept, so
                    // the product id must name a base plan of this product.
                    if (offer.basePlanId == subscriptionProductId) {
                        selectedProductOffers.add(offer)
                    }
                }
                // An offer with an offer id is preferred over the bare base plan. For example,
                // [base plan, trial offer] picks the trial offer, while [base plan] alone picks
                // the base plan.
                val offerDetailsChoice = selectedProductOffers.firstOrNull { it.offerId != null }
                    ?: selectedProductOffers.firstOrNull()

                if (offerDetailsChoice != null) {
                    val param = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(selectedProductId)
                        .setOfferToken(offerDetailsChoice.offerToken)
                        .build()

                    val parameters = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(param))
                        .build()

                    activity.billingClient.launchBillingFlow(activity, parameters)
                } else {
                    // With no matching offer, no billing flow is launched and the user only sees a
                    // short toast.
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.errors_can_not_get_product_details),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            3, 4, 6, 7 -> {
                activity.updatePrices()
            }
            5 -> {
                activity.updatePrices()
                activity.showHeader(null, false)
            }
            else -> {
                activity.updatePrices()
            }
        }
    }
}
