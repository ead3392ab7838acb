/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each value unchanged.
 */
package app.track

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to [function] and compares equal by that function.
 */
class FunctionObserver internal constructor(
    private val type: Int,
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers of the same function
     * count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            this.function == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = this.function
}
