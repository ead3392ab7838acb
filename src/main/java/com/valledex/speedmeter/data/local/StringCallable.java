/*
 * Runs one LocalDao_Impl lookup keyed by a string once a connection is supplied: mode 0 fetches a
 * BelneRia by id, and any other mode fetches traffic alerts.
 */
package com.valledex.speedmeter.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class StringCallable implements Function1<Object, Object> {
    public final int mode;
    public final LocalDao_Impl dao;
    public final String name;

    public StringCallable(LocalDao_Impl dao, String name, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.name = name;
    }

    /**
     * Unlike the write wrappers, this returns the query result itself rather than Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                return LocalDao_Impl.Companion.getBelneRiaById(
                        dao, name, (SQLiteConnection) obj);
            default:
                return LocalDao_Impl.Companion.getTrafficAlerts(
                        dao, name, (SQLiteConnection) obj);
        }
    }
}
