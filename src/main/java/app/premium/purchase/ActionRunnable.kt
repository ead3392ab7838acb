/*
 * Runs one of three activity actions chosen by the code given at construction;
 * PurchaseEventListener posts these through runOnUiThread. Code 0 restarts the launcher in a fresh
 * task, 1 hides the container, and any other code reconnects billing.
 */
package app.premium.purchase

import app.ui.setGone
import android.content.Intent
import com.valledex.speedmeter.ui.component.launch.LauncherActivity
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import billing.BillingConnectionListener

class ActionRunnable(private val activity: InAppPurchaseActivity, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // The three flags start LauncherActivity as the root of a new task and discard the
                // existing back stack; finishAffinity then closes this activity and those below it
                // in its task.
                val intent = Intent(activity, LauncherActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finishAffinity()
                return
            }

            1 -> {
                activity.binding.container.setGone()
                return
            }

            else -> {
                // Skips reconnecting once the activity is finishing or destroyed; otherwise each
                // run creates a new BillingConnectionListener for the activity.
                if (activity.isDestroyed || activity.isFinishing) {
                    return
                }
                val listener = BillingConnectionListener(activity)
                activity.billingClient.startConnection(listener)
                return
            }
        }
    }
}
