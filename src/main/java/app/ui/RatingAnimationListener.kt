package app.ui

import android.animation.Animator
import app.history.ui.ScrollingViewHolder
import app.ui.binding.FeedbackBinding
import com.airbnb.lottie.LottieAnimationView
import com.valledex.speedmeter.ui.customview.CustomRatingBar
/* EasyFloat internals, not part of this app's build:
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.widget.ParentFrameLayout
*/

// Animator listener shared by several owners; [type] selects what is done with [target].
class RatingAnimationListener(val target: Any, val type: Int) : Animator.AnimatorListener {

    /* EasyFloat internals, not part of this app's build:
    /**
     * This form always uses type 2, and [layout] is not stored.
     */
    constructor(b: K7.f_2, layout: ParentFrameLayout) : this(b, 2)
    */

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> {}
            1 -> {}
            /* EasyFloat internals, not part of this app's build:
            // Type 2 flags the config as animating; both end and cancel clear the flag again.
            2 -> (target as K7.f_2).b.isAnim = true
            */
            else -> {}
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // Type 0 undoes the dialog setup: the bar was made transparent when the dialog was
                // built and becomes fully opaque here, then the lottie view is hidden.
                val binding = target as FeedbackBinding
                (binding.ratingBar as CustomRatingBar).alpha = 1.0f
                val lottieRating = binding.lottieRating as LottieAnimationView
                lottieRating.setGone()
            }
            /* EasyFloat internals, not part of this app's build:
            1 -> (target as K7.c_2).f(false)
            2 -> {
                val config: FloatConfig = (target as K7.f_2).b
                config.isAnim = false
                config.callbacks
                config.floatCallbacks
            }
            */
            else -> {
                // Any type other than 0–2 treats [target] as a ScrollingViewHolder and posts its
                // pauseScroll runnable on its handler after 2000 ms.
                val helper = target as ScrollingViewHolder
                helper.handler.postDelayed(helper.pauseScroll, 2000L)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {}
            1 -> {}
            /* EasyFloat internals, not part of this app's build:
            2 -> {
                val config: FloatConfig = (target as K7.f_2).b
                config.isAnim = false
                config.callbacks
                config.floatCallbacks
            }
            */
            else -> {}
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
