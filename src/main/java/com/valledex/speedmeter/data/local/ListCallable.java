package com.valledex.speedmeter.data.local;

import sqlite.DatabaseConnection;

import callback.ArcCallback;

import java.util.List;

/**
 * Defers a bulk insert. items are passed on untyped, so their element type must fit the chosen
 * mode.
 */
public final class ListCallable implements ArcCallback {
    public final int mode;
    public final LocalDao_Impl dao;
    public final List items;

    public ListCallable(LocalDao_Impl dao, List items, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                return LocalDao_Impl.insertLocationDataListTransaction(
                        dao, items, (DatabaseConnection) obj);
            case 1:
                return LocalDao_Impl.insertAllLiveCamsTransaction(
                        dao, items, (DatabaseConnection) obj);
            default:
                return LocalDao_Impl.insertTrafficAlertsTransaction(
                        dao, items, (DatabaseConnection) obj);
        }
    }
}
