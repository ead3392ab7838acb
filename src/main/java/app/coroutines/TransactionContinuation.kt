/*
 * Runs a block on a connection either directly or inside an IMMEDIATE transaction, and calls
 * invalidation tracker members before and after the outermost transaction.
 */
package app.coroutines

import androidx.room.RoomDatabase
import androidx.room.Transactor
import androidx.room.coroutines.RawConnectionAccessor
import app.ui.ResultCallbackAdapter

class TransactionContinuation(
    private val immediate: Boolean,
    private val database: RoomDatabase,
    private val block: ResultCallbackAdapter
) : suspend (Transactor) -> Any? {
    override suspend fun invoke(transactor: Transactor): Any? {
        // When immediate is false, the block runs on the raw connection with no new transaction
        // and no tracker calls.
        if (!immediate) {
            return block.invoke((transactor as RawConnectionAccessor).rawConnection)
        }
        val lockMode = Transactor.SQLiteTransactionType.IMMEDIATE
        // Tracker is touched only when no transaction is open yet, so nested calls skip it.
        if (!transactor.inTransaction()) {
            val invalidationTracker = database.invalidationTracker
            invalidationTracker.c()
        }
        val result = transactor.withTransaction(lockMode, ConnectionReadContinuation(block))
        // Rechecked after withTransaction returns, so the follow-up tracker call runs only once no
        // transaction remains open.
        if (!transactor.inTransaction()) {
            val invalidationTracker = database.invalidationTracker
            val callback = invalidationTracker.g
            invalidationTracker.c.e(invalidationTracker.f, callback)
        }
        return result
    }
}
