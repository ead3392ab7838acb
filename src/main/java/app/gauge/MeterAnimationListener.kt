/*
 * Drives every dial of a ThemesView from one animated number: on each animation frame it reads the
 * float value, writes it into whichever dials exist along with a rounded-up limit, then
 * invalidates the view so it redraws. Only type 0 has any effect; any other type does nothing.
 */
package app.gauge

import android.animation.ValueAnimator
import android.view.View
import com.valledex.speedmeter.ui.customview.meterview.ThemesView
import kotlin.math.ceil

/**
 * For type 0, view must be a ThemesView and target a ValueAnimator whose animatedValue is a Float;
 * the casts throw otherwise.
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
                themesView.speedometerDial?.updateValue(value)
                themesView.circleDial?.apply {
                    this.value = value
                    // Rounds up to the next hundred with a floor of 200: 250 gives 300 and 120
                    // gives 200.
                    this.maxValue = (ceil(value / 100f).toInt() * 100f).coerceAtLeast(200f)
                }
                themesView.digitalClockDial?.apply {
                    this.maxSpeed = value
                    // This and the dials below round up to the next multiple of 90 with a floor of
                    // 180: 200 gives 270 and 95 gives 180.
                    this.needleAngle = (ceil(value / 90f).toInt() * 90f).coerceAtLeast(180f)
                }
                themesView.gaugeDial?.apply {
                    this.maxSpeed = value
                    this.startAngle = (ceil(value / 90f).toInt() * 90f).coerceAtLeast(180f)
                }
                themesView.gauge?.speed = value
                themesView.bandDial?.apply {
                    this.value = value
                    this.maxValue = (ceil(value / 90f).toInt() * 90f).coerceAtLeast(180f)
                }
                themesView.ringDial?.apply {
                    this.value = value
                    this.maxValue = (ceil(value / 90f).toInt() * 90f).coerceAtLeast(180f)
                }
                themesView.dialView?.apply {
                    this.value = value
                    this.sweepAngle = (ceil(value / 90f).toInt() * 90f).coerceAtLeast(180f)
                }
                // One invalidate after all updates requests a single redraw of the whole view.
                themesView.invalidate()
            }
            else -> {
                /* AndroidX appcompat internals (redraw of an action bar view's parent), not part of this app's build:
                val toolbarBinding = target as MapToolbarBinding
                val parentView = (toolbarBinding.viewModel as K_2).e.parent as View
                parentView.invalidate()
                */
            }
        }
    }
}
