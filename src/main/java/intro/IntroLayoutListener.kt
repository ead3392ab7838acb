package intro

import android.view.ViewTreeObserver
import app.ui.binding.OnboardingBinding
import com.valledex.speedmeter.ui.component.intro.IntroActivity

/**
 * Once the intro screen is first laid out, marks it ready and applies the page it is on; it then
 * stops listening.
 */
class IntroLayoutListener(
    private val kind: Int,
    private val binding: OnboardingBinding,
    private val activity: IntroActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        binding.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.isReady = true
        IntroActivity.updatePage(activity, activity.currentPage)
    }
}
