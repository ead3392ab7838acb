/*
 * Runs purchase-screen UI steps on the main thread, chosen by type code: 0 unlocks the screen, 1
 * restarts the app after a purchase, and any other code reconnects the billing client.
 */
package app.billing.pricing

import android.content.Intent
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity
import billing.BillingConnectionListener

class PurchaseRunnable(
    val activity: PurchaseActivity,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                activity.showHeader(null, false)
                activity.setButtonsEnabled(true)
            }
            1 -> {
                activity.showHeader(null, true)
                activity.setButtonsEnabled(false)
                // NEW_TASK together with CLEAR_TASK starts the launcher in a fresh task, and
                // finishAffinity then closes this task's remaining activities.
                val intent = Intent(activity, LauncherActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                activity.startActivity(intent)
                activity.finishAffinity()
            }
            else -> {
                activity.billingClient.startConnection(BillingConnectionListener(activity))
            }
        }
    }
}
