package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.widget.AppCompatImageView
import com.valledex.speedmeter.ui.customview.CustomRatingBar

/**
 * Puts the star back to its normal size when its animation ends or is cancelled.
 */
class StarAnimatorListener(
    private val isLastStarAnimation: Boolean,
    private val index: Int,
    private val ratingBar: CustomRatingBar,
    private val imageView: AppCompatImageView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        imageView.scaleX = 1f
        imageView.scaleY = 1f
    }
}
