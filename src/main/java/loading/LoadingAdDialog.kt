package loading

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.valledex.speedmeter.R

/**
 * The short "loading ad" screen shown before an interstitial: the dialog shows for a moment, then
 * closes and runs the action that shows the ad.
 */
object LoadingAdDialog {
    fun show(activity: Activity, action: () -> Unit) {
        val dialog = AlertDialog.Builder(activity)
            .setView(R.layout.dialog_loading_ad)
            .setCancelable(false)
            .create()
        dialog.show()
        Handler(Looper.getMainLooper()).postDelayed({
            // The activity may have gone meanwhile; then neither the dialog nor the ad is touched.
            if (!activity.isFinishing && !activity.isDestroyed) {
                dialog.dismiss()
                action()
            }
        }, 1000L)
    }
}
