/*
 * Carries out one of five screen updates on the in-app purchase activity, chosen by the action
 * code fixed at construction and given a single untyped argument. Each branch casts that argument
 * to the type it expects (Long, ProductDetails, String or Boolean), so pairing a code with the
 * wrong argument throws ClassCastException.
 */
package app.premium.purchase

import app.ui.setGone
import app.ui.setVisible
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

class PurchaseCallback(private val activity: InAppPurchaseActivity, private val action: Int) : (Any?) -> Unit {

    override fun invoke(arg1: Any?) {
        when (action) {
            0 -> {
                // For example, 123456 ms becomes 2 minutes, 3 seconds and 45 hundredths (456 /
                // 10); negative times show as zero, and the text update is handed to the UI
                // thread.
                val time = arg1 as Long
                if (activity.isDestroyed || activity.isFinishing) return
                val safeTime = if (time < 0) 0L else time
                val minutes = (safeTime / 1000 / 60).toInt()
                val seconds = ((safeTime / 1000) % 60).toInt()
                val milliseconds = ((safeTime % 1000) / 10).toInt()
                activity.runOnUiThread(CountdownTextRunnable(activity, minutes, seconds, milliseconds))
            }

            1 -> {
                val productDetails = arg1 as ProductDetails
                val produceDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(produceDetailsParams))
                    .build()
                // Opens the Play Billing purchase flow for this single product; the outcome
                // arrives through the client's PurchasesUpdatedListener.
                activity.billingClient.launchBillingFlow(activity, params)
            }

            2 -> {
                val text = arg1 as String
                activity.binding.subtitleText.text = text
                activity.binding.container.setGone()
            }

            3 -> {
                val text = arg1 as String
                activity.binding.labelTwo.text = SpannableString(text).apply {
                    setSpan(StrikethroughSpan(), 0, length, 0)
                }
            }

            else -> {
                // Any action code other than 0 to 3 treats the argument as whether to show the
                // container; hiding it also shows a try-again toast.
                val enable = arg1 as Boolean
                if (enable) {
                    activity.binding.container.setVisible()
                } else {
                    activity.binding.container.setGone()
                    Toast.makeText(activity, activity.getString(R.string.try_again_later), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
