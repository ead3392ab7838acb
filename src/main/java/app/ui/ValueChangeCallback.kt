package app.ui

import app.action.TextChangedAction
import app.adapter.MultiTypeAdapter
import app.ui.binding.FeedbackBinding

/**
 * Host of the feedback option list. Kind 0: submit is enabled while an option is picked or the
 * other-opinion text is not blank.
 */
class ValueChangeCallback(val binding: FeedbackBinding, val kind: Int) : FeedbackHost {

    override fun onSelectionChanged(adapter: MultiTypeAdapter) {
        TextChangedAction(1, adapter, binding).invoke()
    }
}
