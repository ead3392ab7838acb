package app.db.session;

import app.callbacks.PragmaRunner;
import data.sqlite.AdContainerHolder;
import functions.Action;
import sqlite.SqlConnection;

public final class ConnectionProvider implements Action {
    public final int kind;
    public final AdContainerHolder factory;
    public final String path;

    public ConnectionProvider(AdContainerHolder factory, String path, int kind) {
        this.kind = kind;
        this.factory = factory;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // kind 0 opens a read-only connection
                SqlConnection sqLiteConnection = factory.open(path);
                // query_only makes SQLite reject every write on this connection, so kind 0 handles
                // cannot change the database.
                PragmaRunner.runPragma("PRAGMA query_only = 1", sqLiteConnection);
                return sqLiteConnection;
            default:
                return factory.open(path);
        }
    }
}
