package picker

import app.ui.language.LoadState
import app.ui.setGone
import com.valledex.speedmeter.ui.component.language.LanguageActivity

/**
 * Receives whether a native ad of the language screen loaded. Kind 0 is the first ad (top
 * frame), any other kind the second (footer frame); a frame whose ad failed is hidden.
 */
class LanguageAdCallback(private val activity: LanguageActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        val binding = activity.binding
        when (kind) {
            0 -> {
                activity.viewModel.loadState = LoadState.COMPLETED
                if (!loaded) {
                    binding.frameTop.setGone()
                    binding.contentFrame.setGone()
                }
            }

            else -> {
                activity.viewModel.pendingState = LoadState.COMPLETED
                if (!loaded) binding.footerFrame.setGone()
            }
        }
    }
}
