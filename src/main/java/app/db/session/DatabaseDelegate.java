/*
 * Forwards queries and connection lookups to one wrapped object, casting it on every call to
 * VoteSuccessListener when kind is 0 and to ConnectionHolder for any other value.
 */
package app.db.session;

import androidx.room.x_2;
import coroutines.jvm.ContinuationImpl;
import driver.ConnectionHolder;
import functions.ArcCallback;
import sqlite.SqlConnection;

// kind selects which kind of delegate is wrapped
public final class DatabaseDelegate implements ConnectionSource, x_2 {

    public final int kind;

    /**
     * Must match kind: a VoteSuccessListener for 0, a ConnectionHolder for any other value; a
     * mismatch shows up as ClassCastException on the first call, not in the constructor.
     */
    public final Object delegate;

    public DatabaseDelegate(Object database, int kind) {
        this.kind = kind;
        this.delegate = database;
    }

    @Override
    public final Object d(String query, ArcCallback block, ContinuationImpl continuation) {
        switch (kind) {
            case 0:
                VoteSuccessListener database = (VoteSuccessListener) delegate;
                return database.runQuery(query, block, continuation);
            default:
                ConnectionHolder transactionHandler = (ConnectionHolder) delegate;
                return transactionHandler.runQuery(query, block, continuation);
        }
    }

    @Override
    public final SqlConnection getConnection() {
        switch (kind) {
            case 0:
                VoteSuccessListener database = (VoteSuccessListener) delegate;
                // Reads the public connection field directly, so the result is whatever the
                // delegate holds at that moment.
                return database.connection;
            default:
                ConnectionHolder transactionHandler = (ConnectionHolder) delegate;
                return transactionHandler.connection;
        }
    }
}
