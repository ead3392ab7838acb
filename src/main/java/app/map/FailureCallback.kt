/*
 * Adapts a Play Services task failure to the two-argument result callback by passing false and the
 * exception. Every kind value takes this same action, so kind does not change the outcome.
 */
package app.map

import com.google.android.gms.tasks.OnFailureListener

class FailureCallback(
    private val callback: Function2<Any?, Any?, Any?>,
    private val kind: Int,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            // case 0
            0 -> {
                callback.invoke(false, e)
            }
            // case 1
            1 -> {
                callback.invoke(false, e)
            }
            // default
            else -> {
                callback.invoke(false, e)
            }
        }
    }
}
