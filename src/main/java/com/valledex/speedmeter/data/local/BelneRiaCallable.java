/*
 * Holds a DAO, one BelneRia row and a mode, and on invoke passes them with the supplied
 * SQLiteConnection to LocalDao_Impl.Companion; mode 0 inserts, and every other value updates.
 */
package com.valledex.speedmeter.data.local;

import com.valledex.speedmeter.data.model.BelneRia;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Defers one BelneRia write until a connection is supplied.
 */
public final class BelneRiaCallable implements Function1<Object, Object> {
    public final int mode;
    public final LocalDao_Impl dao;
    public final BelneRia alert;

    public BelneRiaCallable(LocalDao_Impl dao, BelneRia alert, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.alert = alert;
    }

    /**
     * The argument is cast to SQLiteConnection, so any other object throws ClassCastException;
     * Unit.INSTANCE is returned whichever branch runs.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                LocalDao_Impl.Companion.insertBelneRia(
                        dao, alert, (SQLiteConnection) obj);
                return Unit.INSTANCE;
            default:
                LocalDao_Impl.Companion.updateBelneRia(
                        dao, alert, (SQLiteConnection) obj);
                return Unit.INSTANCE;
        }
    }
}
