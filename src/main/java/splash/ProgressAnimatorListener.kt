package splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log

/**
 * Listens to the splash progress animation. The splash leaves through the consent and ad chain,
 * not when the bar is full, so the end is only logged.
 */
class ProgressAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        Log.d("LauncherActivity", "splash progress complete")
    }
}
