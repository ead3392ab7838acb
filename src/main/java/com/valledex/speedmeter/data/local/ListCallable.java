/*
 * Wraps one LocalDao_Impl list insert as a Function1 that runs later with a connection: mode 0
 * inserts location data, 1 inserts live cams, and any other value inserts traffic alerts, passing
 * the stored raw list unchanged.
 */
package com.valledex.speedmeter.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ListCallable implements Function1<Object, Object> {
    public final int mode;
    public final LocalDao_Impl dao;
    public final List items;

    public ListCallable(LocalDao_Impl dao, List items, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.items = items;
    }

    /**
     * Each branch casts the argument to SQLiteConnection and returns Unit.INSTANCE, so callers get
     * no row count or ids back.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                LocalDao_Impl.Companion.insertLocationDataList(
                        dao, items, (SQLiteConnection) obj);
                return Unit.INSTANCE;
            case 1:
                LocalDao_Impl.Companion.insertAllLiveCams(
                        dao, items, (SQLiteConnection) obj);
                return Unit.INSTANCE;
            default:
                LocalDao_Impl.Companion.insertTrafficAlerts(
                        dao, items, (SQLiteConnection) obj);
                return Unit.INSTANCE;
        }
    }
}
