/*
 * Drives a DefaultMeterView from a ValueAnimator: each frame's Float value becomes the needle
 * angle, speed is derived from it, and the view is invalidated to redraw.
 */
package app.gauge

import android.animation.ValueAnimator
import com.valledex.speedmeter.ui.customview.meterview.DefaultMeterView

/**
 * 仪表盘指针动画帧监听类，根据动画值更新指针角度与速度。
 */
class MeterUpdateListener(
    val meter: DefaultMeterView,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                meter.needleAngle = animator.animatedValue as Float
                // Speed scales linearly with angle, e.g. angle 108 with scaleMax 200 gives 108 /
                // 216 * 200 = 100.
                meter.speed = meter.needleAngle / 216f * meter.scaleMax
                meter.invalidate()
            }

            else -> {
                meter.needleAngle = animator.animatedValue as Float
                meter.speed = meter.needleAngle / 216f * meter.scaleMax
                meter.invalidate()
            }
        }
    }
}
