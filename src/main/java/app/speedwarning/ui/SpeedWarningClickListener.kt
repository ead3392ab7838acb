package app.speedwarning.ui

import android.view.View
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity

/**
 * Toolbar back (kind 0) closes the speed warning screen without saving; the save text (kind 1)
 * saves the threshold, the sound switch and the chosen sound, then closes it.
 */
class SpeedWarningClickListener(private val activity: SpeedWarningActivity, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        SpeedWarningSaveAction(activity, kind).invoke()
    }
}
