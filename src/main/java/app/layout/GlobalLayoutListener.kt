package app.layout

import android.view.ViewTreeObserver
import app.speedometer.home.SpeedometerCallback
import app.ui.binding.MeterScreenBinding
import app.ui.binding.SpeedWarningBinding
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity

/**
 * Runs once, after the first layout pass, when views have their sizes: kind 1 builds the
 * speedometer screen's meter theme at the laid-out size of themesView, kind 2 scrolls the speed
 * warning picker to the saved speed. binding and activity must match the kind.
 */
class GlobalLayoutListener(
    private val kind: Int,
    private val binding: Any,
    private val activity: Any
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val meterBinding = binding as MeterScreenBinding
                meterBinding.themesView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                SpeedometerCallback(activity as SpeedometerActivity, 0).invoke(Unit)
            }

            else -> {
                val warningBinding = binding as SpeedWarningBinding
                val speedWarningActivity = activity as SpeedWarningActivity
                warningBinding.horizontalPicker.viewTreeObserver.removeOnGlobalLayoutListener(this)
                warningBinding.horizontalPicker.setIndicatorValue(speedWarningActivity.viewModel.speedValue)
            }
        }
    }
}
