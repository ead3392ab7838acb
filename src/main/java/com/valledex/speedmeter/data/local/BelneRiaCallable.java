package com.valledex.speedmeter.data.local;

import com.valledex.speedmeter.data.model.BelneRia;

import sqlite.DatabaseConnection;

import callback.ArcCallback;

/**
 * Defers one BelneRia write until a connection is supplied.
 */
public final class BelneRiaCallable implements ArcCallback {
    public final int mode;
    public final LocalDao_Impl dao;
    public final BelneRia alert;

    public BelneRiaCallable(LocalDao_Impl dao, BelneRia alert, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.alert = alert;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                return LocalDao_Impl.insertBelneRiaTransaction(
                        dao, alert, (DatabaseConnection) obj);
            default:
                return LocalDao_Impl.updateBelneRiaTransaction(
                        dao, alert, (DatabaseConnection) obj);
        }
    }
}
