package app.watcher

import android.text.Editable
import android.text.TextWatcher

/**
 * Runs action after every change of the text. Kind is kept for the callers that share this
 * watcher; every kind acts the same.
 */
class CallbackTextWatcher(val action: () -> Unit, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        action.invoke()
    }
}
