package app.premium.purchase

import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity
import java.util.Locale

/**
 * Shows the remaining offer time as minutes, seconds and hundredths, for example "09:58:42".
 */
class CountdownTextRunnable(
    private val activity: InAppPurchaseActivity,
    private val minutes: Int,
    private val seconds: Int,
    private val hundredths: Int
) : Runnable {

    override fun run() {
        activity.binding.labelOne.text = String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths)
    }
}
