/*
 * Wraps a one-argument block so that, when suspended and invoked, it receives its argument's raw
 * connection.
 */
package app.coroutines

import androidx.room.coroutines.RawConnectionAccessor

class ConnectionAccessContinuation(
    private val block: (Any?) -> Any?
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // The argument must be a RawConnectionAccessor, or the cast throws.
        return block((scope as RawConnectionAccessor).rawConnection)
    }
}
