package app.action

import androidx.appcompat.widget.AppCompatEditText
import app.adapter.MultiTypeAdapter
import app.ui.binding.FeedbackBinding
import app.ui.setSubmitEnabled

/**
 * Kind 1: after the feedback text or the picked options change, submit is enabled when at least
 * one option is picked or the other-opinion text is not blank.
 */
class TextChangedAction(val kind: Int, val adapter: MultiTypeAdapter, val binding: FeedbackBinding) : () -> Unit {

    override fun invoke() {
        val text = (binding.edtOtherOpinion as AppCompatEditText).text?.toString().orEmpty()
        val picked = (adapter.items as Collection<*>).isNotEmpty()
        setSubmitEnabled(binding, picked || text.isNotBlank())
    }
}
