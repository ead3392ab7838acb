package ui.binding

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import com.valledex.speedmeter.ui.customview.SplashProgress
import com.valledex.speedmeter.ui.customview.compass.CompassView

/**
 * Applies animation updates to the [callback] selected by [id].
 */
class AnimationUpdateHandler(@JvmField val callback: Drawable.Callback, @JvmField val id: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val callback = this.callback
        when (id) {
            0 -> {
                // The animator must produce Float values; any other type throws
                // ClassCastException.
                val value = animator.animatedValue as Float
                val view = callback as CompassView
                // Both degree fields take the same value, so the displayed and stored angles agree
                // on every frame.
                view.displayedDegree = value
                view.degree = value
                view.invalidate()
            }

            1 -> {
                /* Lottie internals (LottieDrawable's async-updates state and composition layer), not part of this app's build:
                val drawable = callback as LottieDrawable
                if (drawable.H == com.airbnb.lottie.a_2.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val layer = drawable.o
                    // When o is null, nothing is updated on this frame.
                    layer?.s(drawable.b.a())
                }
                */
            }

            else -> {
                val value = animator.animatedValue as Float
                val progress = callback as SplashProgress
                progress.progress = value
                val progressRect = progress.progressRect
                val right = progress.backgroundRect.right
                // For example, value 50 of maxProgress 100 with a background right edge of 400
                // gives a right edge of 200.
                progressRect.right = value / progress.maxProgress * right
                progress.invalidate()
            }
        }
    }
}
