package animation

import android.animation.Animator
import app.ui.binding.LottieScreenBinding
import app.ui.setGone
import com.valledex.speedmeter.ui.component.purchase.inapp.InAppPurchaseActivity

/**
 * Animator listener of the lifetime purchase screen; kind 1 hides the loading animation once it
 * has played.
 */
class BindingAnimatorListener(
    private val binding: LottieScreenBinding,
    private val activity: InAppPurchaseActivity,
    private val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1 && !activity.isFinishing) {
            binding.loadingAnimation.setGone()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
