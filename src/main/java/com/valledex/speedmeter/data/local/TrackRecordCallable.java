package com.valledex.speedmeter.data.local;

import com.valledex.speedmeter.data.model.TrackRecord;

import sqlite.DatabaseConnection;

import callback.ArcCallback;

/**
 * Defers one TrackRecord write until a connection is supplied. mode chooses the operation.
 */
public final class TrackRecordCallable implements ArcCallback {
    public final int mode;
    public final LocalDao_Impl dao;
    public final TrackRecord record;

    public TrackRecordCallable(LocalDao_Impl dao, TrackRecord record, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.record = record;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                return LocalDao_Impl.deleteTrackRecordTransaction(
                        dao, record, (DatabaseConnection) obj);
            case 1:
                return LocalDao_Impl.insertTrackRecordTransaction(
                        dao, record, (DatabaseConnection) obj);
            default:
                return LocalDao_Impl.updateTrackTransaction(
                        dao, record, (DatabaseConnection) obj);
        }
    }
}
