package app.speedmeter

import com.valledex.speedmeter.R
import app.action.ActionRunner
import app.belneria.BelneRiaViewModel

/**
 * The kind picks the action, and the arguments are cast to match it, so a mismatched kind throws
 * ClassCastException.
 */
class UiUpdateAction(private val kind: Int, private val payload: Any?, private val target: Any?) : (Any?, Any?) -> Unit {
    override operator fun invoke(index: Any?, value: Any?) {
        when (kind) {
            0 -> {
                val number = index as Float
                val type = value as String
                // A zero speed shows as "0" rather than "0.0".
                val speedText = if (number == 0f) "0" else "$number"
                val fullText = "$speedText $type"
                val builder = payload as android.text.SpannableStringBuilder
                builder.append(fullText)
                val unitSmallSpan = android.text.style.AbsoluteSizeSpan(34, true)
                // The span starts at the length of target and covers the speed text. With target
                // "" and speed 12.5, it spans 0 to 4 at 34dp.
                builder.setSpan(
                    unitSmallSpan,
                    (target as String).length,
                    target.length + speedText.length,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The alert upload's result: success and the new document's id.
            2 -> (payload as BelneRiaViewModel).onAlertSent(index as Boolean, value as String?)

            /* Kotlin stdlib internals (CombinedContext serialisation fold), not part of this app's build:
            1 -> {
                val item = value as kotlin.coroutines.CoroutineContext.Element
                val indexRef = target as kotlin.jvm.internal.Ref.IntRef
                // Post-increment stores the item at the current slot, then advances the counter
                // for the next element.
                val position = indexRef.element++
                @Suppress("UNCHECKED_CAST")
                (payload as Array<kotlin.coroutines.CoroutineContext?>)[position] = item
            }
            */

            /* From another version of the app, not part of this build: its host ViewHolderTwo exists
               nowhere in this tree and its config-password messages belong to no job here.
            else -> {
                val isWrongPass = index as Boolean
                val scriptId = value as String
                val fragment = payload as androidx.fragment.app.Fragment
                // Skips everything when the fragment is detached or has no activity, because Toast
                // and getString need one.
                if (fragment.isAdded) {
                    val act = fragment.activity
                    if (act != null) {
                        val holder = target as app.ui.binding.ViewHolderTwo
                        ViewUtils.hideView(holder.pbLoading)

                        // Only the wrong-password case also runs ActionRunner 12 with scriptId on
                        // the activity.
                        if (isWrongPass) {
                            android.widget.Toast.makeText(act, fragment.getString(R.string.config_wrong_pass), android.widget.Toast.LENGTH_SHORT)
                                .show()
                            ActivityHelper.runOnActivity(act, ActionRunner(12, fragment, scriptId))
                        } else {
                            android.widget.Toast.makeText(act, fragment.getString(R.string.config_wrong_auth_key), android.widget.Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }
            */
            else -> {}
        }
    }
}
