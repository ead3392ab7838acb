/*
 * Defers a database block until invoked, then runs it through useConnection with the stored
 * read-only and transaction flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import androidx.room.RoomDatabase

class ConnectionUseContinuation(
    private val database: RoomDatabase,
    private val block: (Any?) -> Any?,
    private val readOnly: Boolean,
    private val inTransaction: Boolean
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // The scope argument is ignored, and a new continuation is built on every call.
        val continuation = ConnectionBlockContinuation(
            database,
            block,
            inTransaction,
            readOnly
        )

        return database.useConnection(readOnly, continuation)
    }
}
