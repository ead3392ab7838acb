package app.location

import android.app.Activity
import android.content.Intent
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity

/**
 * Confirms the picked location (kind 0): the screen returns its "lat" and "lon" with RESULT_OK
 * and closes. Any other kind closes it without a result.
 */
class LocationPrompt(
    private val activity: PickLocationActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("lat", activity.latitude).putExtra("lon", activity.longitude)
            )
            else -> activity.setResult(Activity.RESULT_CANCELED)
        }
        activity.finish()
        return Unit
    }
}
