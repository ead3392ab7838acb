/*
 * Suspend wrapper that gives a ResultCallbackAdapter the raw connection of the accessor it is
 * invoked with.
 */
package app.coroutines

import androidx.room.coroutines.RawConnectionAccessor
import app.ui.ResultCallbackAdapter

class ConnectionReadContinuation(
    private val block: ResultCallbackAdapter
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Any other argument type makes the cast throw.
        return block.invoke((scope as RawConnectionAccessor).rawConnection)
    }
}
