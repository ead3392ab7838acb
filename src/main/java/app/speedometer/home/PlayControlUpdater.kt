package app.speedometer.home

import app.meter.MeterAnimationCallback
import app.ui.ViewUtils
import app.ui.binding.MeterScreenBinding

/**
 * Runnable posted to the main looper that switches the start and stop controls or starts the meter
 * sweep. mode selects the branch.
 */
class PlayControlUpdater(
    private val binding: MeterScreenBinding,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // Shows only the start control, with the banner both selected and enabled.
            0 -> {
                binding.progressBar?.let(ViewUtils::show)
                ViewUtils.show(binding.tvStart)
                ViewUtils.hide(binding.tvStop)
                ViewUtils.hide(binding.tvReset)
                ViewUtils.hide(binding.tvPlayPause)
                binding.bannerFrame.apply {
                    isSelected = true
                    isEnabled = true
                }
            }
            // Shows stop, reset and play/pause, and deselects the banner while leaving it enabled.
            1 -> {
                binding.progressBar?.let(ViewUtils::show)
                ViewUtils.hide(binding.tvStart)
                ViewUtils.show(binding.tvStop)
                ViewUtils.show(binding.tvReset)
                ViewUtils.show(binding.tvPlayPause)
                binding.bannerFrame.apply {
                    isSelected = false
                    isEnabled = true
                }
            }
            else -> {
                // Any other mode starts the sweep on both meters.
                binding.meterView.animateSweep(MeterAnimationCallback(21))
                binding.themesView.startSweep()
            }
        }
    }


}
