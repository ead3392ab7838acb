package com.valledex.speedmeter.data.local;

import sqlite.DatabaseConnection;

import callback.ArcCallback;

/**
 * Defers a traffic-alert read keyed by the given string. mode chooses a single lookup or a list
 * lookup.
 */
public final class StringCallable implements ArcCallback {
    public final int mode;
    public final LocalDao_Impl dao;
    public final String name;

    public StringCallable(LocalDao_Impl dao, String name, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                return LocalDao_Impl.getBelneRiaByIdQuery(
                        dao, name, (DatabaseConnection) obj);
            default:
                return LocalDao_Impl.getTrafficAlertsQuery(
                        dao, name, (DatabaseConnection) obj);
        }
    }
}
