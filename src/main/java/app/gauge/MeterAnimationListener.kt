package app.gauge

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.app.K_2
import app.binding.MapToolbarBinding
import com.valledex.speedmeter.ui.customview.meterview.ThemesView
import com.bumptech.glide.c_2
import kotlin.math.ceil

/**
 * type 0 expects target to be a ValueAnimator with a Float value; any other type expects a
 * MapToolbarBinding. A mismatch throws ClassCastException.
 */
class MeterAnimationListener(
    val view: View,
    val type: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            // Update ThemesView properties
            0 -> {
                // The value is read from target, not from the animator passed in.
                val value = (target as ValueAnimator).animatedValue as Float
                val themesView = view as ThemesView
                themesView.speedometerDial?.setValue(value)
                themesView.circleDial?.apply {
                    this.value = value
                    // This rounds up to a multiple of 100, so 230 gives 300 before the call.
                    this.maxValue = c_2.c(ceil(value / 100f).toInt() * 100f, 200f)
                }
                themesView.digitalClockDial?.apply {
                    this.maxSpeed = value
                    // This rounds up to a multiple of 90, so 100 gives 180.
                    this.needleAngle = c_2.c(ceil(value / 90f).toInt() * 90f, 180f)
                }
                themesView.gaugeDial?.apply {
                    this.maxSpeed = value
                    this.startAngle = c_2.c(ceil(value / 90f).toInt() * 90f, 180f)
                }
                themesView.gauge?.speed = value
                themesView.bandDial?.apply {
                    this.value = value
                    this.maxValue = c_2.c(ceil(value / 90f).toInt() * 90f, 180f)
                }
                themesView.ringDial?.apply {
                    this.value = value
                    this.maxValue = c_2.c(ceil(value / 90f).toInt() * 90f, 180f)
                }
                themesView.dialView?.apply {
                    this.value = value
                    this.sweepAngle = c_2.c(ceil(value / 90f).toInt() * 90f, 180f)
                }
                // A single invalidate covers all the dials updated above.
                themesView.invalidate()
            }
            else -> {
                val toolbarBinding = target as MapToolbarBinding
                val parentView = (toolbarBinding.viewModel as K_2).e.parent as View
                parentView.invalidate()
            }
        }
    }
}
