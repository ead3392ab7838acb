package animation

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.valledex.speedmeter.ui.customview.CustomRatingBar
import kotlin.jvm.internal.Ref

/**
 * Swaps the star's image to drawable halfway through its animation, once; swapped remembers that
 * it happened.
 */
class StarUpdateListener(
    private val swapped: Ref.BooleanRef,
    private val index: Int,
    private val ratingBar: CustomRatingBar,
    private val imageView: AppCompatImageView,
    private val drawable: Drawable
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (!swapped.element && animator.animatedFraction >= 0.5f) {
            swapped.element = true
            imageView.setImageDrawable(drawable)
        }
    }
}
