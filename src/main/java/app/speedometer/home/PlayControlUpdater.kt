/*
 * Applies one of three view states to the meter screen when run. The mode fixed at construction
 * selects the state, and SpeedometerCallback posts mode 2 on the main looper after 650 ms.
 */
package app.speedometer.home

import app.ui.setGone
import app.ui.setVisible
import app.ui.binding.MeterScreenBinding

class PlayControlUpdater(
    private val binding: MeterScreenBinding,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // Mode 0 shows the date, hides the footer, provider and status texts, and selects the
            // banner.
            0 -> {
                binding.progressBar?.setVisible()
                binding.dateText.setVisible()
                binding.footerText.setGone()
                binding.ispName.setGone()
                binding.statusText.setGone()
                binding.bannerFrame.apply {
                    isSelected = true
                    isEnabled = true
                }
            }
            1 -> {
                binding.progressBar?.setVisible()
                binding.dateText.setGone()
                binding.footerText.setVisible()
                binding.ispName.setVisible()
                binding.statusText.setVisible()
                binding.bannerFrame.apply {
                    isSelected = false
                    isEnabled = true
                }
            }
            else -> {
                // Any mode other than 0 or 1 starts both sweep animations instead.
                binding.meterView.animateSweep {}
                binding.themesView.startSweep()
            }
        }
    }


}
