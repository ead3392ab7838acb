package app.gauge

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.valledex.speedmeter.ui.customview.meterview.DefaultMeterView
import com.facebook.shimmer.ShimmerDrawable
/* Material internals, named only by the library branches commented out below:
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.b_2
*/
import com.google.android.material.tabs.TabLayout
/*
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.m_2
*/

/**
 * 视图刷新监听类，按 kind 将动画值应用到对应目标。
 */
class ViewUpdateListener(
    val target: Any, val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // kind fixes the cast of target; a mismatched pair throws ClassCastException.
        when (kind) {
            0 -> {
                (target as DefaultMeterView).apply {
                    needleAngle = animator.animatedValue as Float
                    // Speed tracks the needle: angle 216 equals scaleMax, so 54 with scaleMax 240
                    // gives 60.
                    speed = needleAngle / 216f * scaleMax
                    invalidate()
                }
            }

            /* Material internals (BottomSheetBehavior's shape interpolation): the library runs this
               animator itself, no job of the app selects this kind, and it names private members.
            1 -> {
                val value = animator.animatedValue as Float
                // Nothing happens while the behavior holds no drawable.
                val drawable = (target as BottomSheetBehavior<*>).i
                if (drawable != null) {
                    val state = drawable.a
                    // Only redraw when the interpolation actually changes
                    if (state.i != value) {
                        state.i = value
                        drawable.e = true
                        drawable.invalidateSelf()
                    }
                }
            }
            */

            2 -> (target as ShimmerDrawable).invalidateSelf()
            3 -> {
                (target as TextView).apply {
                    val value = animator.animatedValue as Float
                    scaleX = value
                    // The same value on both axes keeps the text proportions.
                    scaleY = value
                }
            }

            /* Material internals (Slider, TextInputLayout end icon and collapsing hint): the library runs
               these animators itself, no job of the app selects these kinds, and they name private or
               minified members.
            4 -> {
                animator.animatedValue as Float
                target as b_2
                throw NullPointerException()
            }

            5 -> (target as m_2).c.alpha =
                animator.animatedValue as Float

            6 -> (target as TextInputLayout).H0.j(animator.animatedValue as Float)
            */

            // This kind needs an Int-valued animator; a Float value fails the cast.
            7 -> (target as TabLayout).scrollTo(animator.animatedValue as Int, 0)
            else -> (target as View).invalidate()
        }
    }
}
