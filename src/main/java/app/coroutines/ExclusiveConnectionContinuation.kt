/*
 * Runs a block on a writable connection, opening an immediate transaction unless compatibility
 * mode already has one open.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import androidx.room.RoomDatabase
import app.ui.ResultCallbackAdapter

class ExclusiveConnectionContinuation(
    private val database: RoomDatabase,
    private val block: ResultCallbackAdapter
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        // Both checks must hold to reuse the current transaction; compatibility mode with no open
        // transaction still gives immediate = true.
        val inTransaction = database.inCompatibilityMode() && database.inTransaction()

        val continuation = TransactionContinuation(
            immediate = !inTransaction,
            database = database,
            block = block
        )

        // false asks for a connection that is not read-only.
        return database.useConnection(false, continuation)
    }
}
