/*
 * Packages one TrackRecord operation on LocalDao_Impl as a Function1 that runs when a connection
 * is passed in; the mode chosen at construction fixes which operation runs.
 */
package com.valledex.speedmeter.data.local;

import com.valledex.speedmeter.data.model.TrackRecord;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrackRecordCallable implements Function1<Object, Object> {
    public final int mode;
    public final LocalDao_Impl dao;
    public final TrackRecord record;

    public TrackRecordCallable(LocalDao_Impl dao, TrackRecord record, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.record = record;
    }

    /**
     * Mode 0 deletes the record, 1 inserts it, and every other value, including negatives, updates
     * it; the argument must be an SQLiteConnection or the cast throws, and Unit.INSTANCE is
     * returned.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                LocalDao_Impl.Companion.deleteTrackRecord(
                        dao, record, (SQLiteConnection) obj);
                return Unit.INSTANCE;
            case 1:
                LocalDao_Impl.Companion.insertTrackRecord(
                        dao, record, (SQLiteConnection) obj);
                return Unit.INSTANCE;
            default:
                LocalDao_Impl.Companion.updateTrack(
                        dao, record, (SQLiteConnection) obj);
                return Unit.INSTANCE;
        }
    }
}
