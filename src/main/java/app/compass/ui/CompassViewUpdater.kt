/*
 * A Runnable that applies one fixed change to the compass binding when run, so it can be posted to
 * a Handler; the click listener posts mode 0 350 ms after a flashlight tap.
 */
package app.compass.ui

import app.ui.setGone
import app.ui.setVisible
import app.ui.binding.CompassBinding
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity

// Mode 0 re-enables the flashlight button; the other modes switch the start/stop controls.
class CompassViewUpdater(
    val binding: CompassBinding,
    val mode: Int,
) : Runnable {
    override fun run() {
        val b = binding
        when (mode) {
            0 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                b.flashlightButton.isEnabled = true
                return
            }
            1 -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // Mode 1 shows the start label and hides stop, reset and play/pause, then leaves
                // the toggle selected and enabled.
                b.pbLoadingStart.setVisible()
                b.tvStart.setVisible()
                b.tvStop.setGone()
                b.tvReset.setGone()
                b.tvPlayPause.setGone()
                val toggleButton = b.toggleButton
                toggleButton.isSelected = true
                toggleButton.isEnabled = true
                return
            }
            else -> {
                val zeroValue = CompassActivity.ZERO_VALUE
                // Any other mode is the mirror image: start is hidden, stop, reset and play/pause
                // are shown, and the toggle ends unselected but enabled.
                b.pbLoadingStart.setVisible()
                b.tvStart.setGone()
                b.tvStop.setVisible()
                b.tvReset.setVisible()
                b.tvPlayPause.setVisible()
                val toggleButton = b.toggleButton
                toggleButton.isSelected = false
                toggleButton.isEnabled = true
                return
            }
        }
    }
}
