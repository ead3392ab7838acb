package com.valledex.speedmeter.data.local;

import app.coroutines.Column;
import app.coroutines.TableInfo;

import app.callbacks.DbUtil;

import sqlhelper.ProxyFactory;

import sqlite.DatabaseConnection;

import app.db.Migration;

import util.ResourceUtils;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database with six tables. Adding or renaming a table means changing createAllTables,
 * dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker together, or
 * validation and clearing will disagree with the real schema.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile LocalDao _localDao;

    /**
     * No automatic migrations are declared. Each call returns a new empty list.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<Object>, Object> map) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Only LocalDao is registered, and its converters come from LocalDao_Impl.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(LocalDao.class, LocalDao_Impl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Schema version 4. The first hash must equal the one written into room_master_table below. If
     * an existing database stores a different hash, Room reports an integrity error on open.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        return new RoomOpenDelegate(4, "306ecd4266001fc654b76bd020091654", "7f0e184737b15f8ee1fd8619fee9a724") {

            @Override
            public void createAllTables(@NonNull DatabaseConnection connection) {
                // Column types and NOT NULL markers here must match the Column entries in
                // onValidateSchema, which compares them against the live table.
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `TrackRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_lat` REAL NOT NULL, `start_lon` REAL NOT NULL, `end_lat` REAL NOT NULL, `end_lon` REAL NOT NULL, `duration` INTEGER NOT NULL, `distance` REAL NOT NULL, `avg_speed` REAL NOT NULL, `max_speed` REAL NOT NULL, `start_place_name` TEXT NOT NULL, `end_place_name` TEXT NOT NULL)", connection);
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `LocationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `distance` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL)", connection);
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `SearchedPlaces` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `full_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)", connection);
                // BelneRia is the only table with a TEXT primary key. It is also the only one
                // with nullable columns: device_id and message.
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `BelneRia` (`id` TEXT NOT NULL, `device_id` TEXT, `location` TEXT NOT NULL, `location_name` TEXT NOT NULL, `country` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `speed_limit` INTEGER NOT NULL, `speed_unit` TEXT NOT NULL, `message` TEXT, `like` INTEGER NOT NULL, `dis_like` INTEGER NOT NULL, `time_update` INTEGER NOT NULL, `time_create` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `dis_liked` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))", connection);
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `SearchedLive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `thumb` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `video_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)", connection);
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS `LiveWebcam` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `thumb` TEXT NOT NULL, `link` TEXT NOT NULL, `country` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `yt_link` TEXT NOT NULL, `yt_id` TEXT NOT NULL)", connection);
                DbUtil.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
                // INSERT OR REPLACE keeps a single row with id 42, so running creation again
                // rewrites the hash instead of adding a row.
                DbUtil.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '306ecd4266001fc654b76bd020091654')", connection);
            }

            // room_master_table is not dropped here. createAllTables replaces its row.
            @Override
            public void dropAllTables(@NonNull DatabaseConnection connection) {
                DbUtil.execSql("DROP TABLE IF EXISTS `TrackRecord`", connection);
                DbUtil.execSql("DROP TABLE IF EXISTS `LocationData`", connection);
                DbUtil.execSql("DROP TABLE IF EXISTS `SearchedPlaces`", connection);
                DbUtil.execSql("DROP TABLE IF EXISTS `BelneRia`", connection);
                DbUtil.execSql("DROP TABLE IF EXISTS `SearchedLive`", connection);
                DbUtil.execSql("DROP TABLE IF EXISTS `LiveWebcam`", connection);
            }

            @Override
            public void onCreate(@NonNull DatabaseConnection connection) {
            }

            // Runs on every open, so change tracking is set up for this connection.
            @Override
            public void onOpen(@NonNull DatabaseConnection connection) {
                AppDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(@NonNull DatabaseConnection connection) {
            }

            // Runs before any migration step.
            @Override
            public void onPreMigrate(@NonNull DatabaseConnection connection) {
                ProxyFactory.dropFtsSyncTriggers(connection);
            }

            // Checks the tables in this order and stops at the first mismatch. The result then
            // holds the expected and found layouts. The database passes only if all six tables
            // match.
            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull DatabaseConnection connection) {
                // Capacity 14 equals the TrackRecord column count. The later maps follow the same
                // rule with 7, 7, 17, 7 and 9.
                HashMap hashMap = new HashMap(14);
                // The leading 1 marks the primary key column, and every other column has 0. The
                // boolean mirrors NOT NULL in the CREATE statement.
                hashMap.put("id", new Column(1, "id", "INTEGER", null, true, 1));
                hashMap.put("name", new Column(0, "name", "TEXT", null, true, 1));
                hashMap.put("start_time", new Column(0, "start_time", "INTEGER", null, true, 1));
                hashMap.put("end_time", new Column(0, "end_time", "INTEGER", null, true, 1));
                hashMap.put("start_lat", new Column(0, "start_lat", "REAL", null, true, 1));
                hashMap.put("start_lon", new Column(0, "start_lon", "REAL", null, true, 1));
                hashMap.put("end_lat", new Column(0, "end_lat", "REAL", null, true, 1));
                hashMap.put("end_lon", new Column(0, "end_lon", "REAL", null, true, 1));
                hashMap.put("duration", new Column(0, "duration", "INTEGER", null, true, 1));
                hashMap.put("distance", new Column(0, "distance", "REAL", null, true, 1));
                hashMap.put("avg_speed", new Column(0, "avg_speed", "REAL", null, true, 1));
                hashMap.put("max_speed", new Column(0, "max_speed", "REAL", null, true, 1));
                hashMap.put("start_place_name", new Column(0, "start_place_name", "TEXT", null, true, 1));
                hashMap.put("end_place_name", new Column(0, "end_place_name", "TEXT", null, true, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("TrackRecord", hashMap, hashSet, hashSet2);
                TableInfo readTableInfo = ResourceUtils.readTableInfo("TrackRecord", connection);
                if (!tableInfo.equals(readTableInfo)) {
                    return new ValidationResult(false, "TrackRecord(com.valledex.speedmeter.data.model.TrackRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + readTableInfo);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new Column(1, "id", "INTEGER", null, true, 1));
                hashMap2.put("track_id", new Column(0, "track_id", "INTEGER", null, true, 1));
                hashMap2.put("lat", new Column(0, "lat", "REAL", null, true, 1));
                hashMap2.put("lon", new Column(0, "lon", "REAL", null, true, 1));
                hashMap2.put("distance", new Column(0, "distance", "REAL", null, true, 1));
                hashMap2.put("speed", new Column(0, "speed", "REAL", null, true, 1));
                hashMap2.put("timestamp", new Column(0, "timestamp", "INTEGER", null, true, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("LocationData", hashMap2, hashSet3, hashSet4);
                TableInfo readTableInfo2 = ResourceUtils.readTableInfo("LocationData", connection);
                if (!tableInfo2.equals(readTableInfo2)) {
                    return new ValidationResult(false, "LocationData(com.valledex.speedmeter.data.model.LocationData).\n Expected:\n" + tableInfo2 + "\n Found:\n" + readTableInfo2);
                }
                HashMap hashMap3 = new HashMap(7);
                hashMap3.put("id", new Column(1, "id", "INTEGER", null, true, 1));
                hashMap3.put("name", new Column(0, "name", "TEXT", null, true, 1));
                hashMap3.put("full_name", new Column(0, "full_name", "TEXT", null, true, 1));
                hashMap3.put("lat", new Column(0, "lat", "REAL", null, true, 1));
                hashMap3.put("lon", new Column(0, "lon", "REAL", null, true, 1));
                hashMap3.put("type", new Column(0, "type", "TEXT", null, true, 1));
                hashMap3.put("timestamp", new Column(0, "timestamp", "INTEGER", null, true, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("SearchedPlaces", hashMap3, hashSet5, hashSet6);
                TableInfo readTableInfo3 = ResourceUtils.readTableInfo("SearchedPlaces", connection);
                if (!tableInfo3.equals(readTableInfo3)) {
                    return new ValidationResult(false, "SearchedPlaces(com.valledex.speedmeter.data.model.SearchedPlaces).\n Expected:\n" + tableInfo3 + "\n Found:\n" + readTableInfo3);
                }
                HashMap hashMap4 = new HashMap(17);
                hashMap4.put("id", new Column(1, "id", "TEXT", null, true, 1));
                // false matches the missing NOT NULL on device_id. message is the only other
                // nullable column.
                hashMap4.put("device_id", new Column(0, "device_id", "TEXT", null, false, 1));
                hashMap4.put("location", new Column(0, "location", "TEXT", null, true, 1));
                hashMap4.put("location_name", new Column(0, "location_name", "TEXT", null, true, 1));
                hashMap4.put("country", new Column(0, "country", "TEXT", null, true, 1));
                hashMap4.put("city", new Column(0, "city", "TEXT", null, true, 1));
                hashMap4.put("type", new Column(0, "type", "TEXT", null, true, 1));
                hashMap4.put("speed_limit", new Column(0, "speed_limit", "INTEGER", null, true, 1));
                hashMap4.put("speed_unit", new Column(0, "speed_unit", "TEXT", null, true, 1));
                hashMap4.put("message", new Column(0, "message", "TEXT", null, false, 1));
                hashMap4.put("like", new Column(0, "like", "INTEGER", null, true, 1));
                hashMap4.put("dis_like", new Column(0, "dis_like", "INTEGER", null, true, 1));
                hashMap4.put("time_update", new Column(0, "time_update", "INTEGER", null, true, 1));
                hashMap4.put("time_create", new Column(0, "time_create", "INTEGER", null, true, 1));
                hashMap4.put("liked", new Column(0, "liked", "INTEGER", null, true, 1));
                hashMap4.put("dis_liked", new Column(0, "dis_liked", "INTEGER", null, true, 1));
                hashMap4.put("active", new Column(0, "active", "INTEGER", null, true, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("BelneRia", hashMap4, hashSet7, hashSet8);
                TableInfo readTableInfo4 = ResourceUtils.readTableInfo("BelneRia", connection);
                if (!tableInfo4.equals(readTableInfo4)) {
                    return new ValidationResult(false, "BelneRia(com.valledex.speedmeter.data.model.BelneRia).\n Expected:\n" + tableInfo4 + "\n Found:\n" + readTableInfo4);
                }
                HashMap hashMap5 = new HashMap(7);
                hashMap5.put("id", new Column(1, "id", "INTEGER", null, true, 1));
                hashMap5.put("title", new Column(0, "title", "TEXT", null, true, 1));
                hashMap5.put("thumb", new Column(0, "thumb", "TEXT", null, true, 1));
                hashMap5.put("lat", new Column(0, "lat", "REAL", null, true, 1));
                hashMap5.put("lon", new Column(0, "lon", "REAL", null, true, 1));
                hashMap5.put("video_id", new Column(0, "video_id", "TEXT", null, true, 1));
                hashMap5.put("timestamp", new Column(0, "timestamp", "INTEGER", null, true, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo tableInfo5 = new TableInfo("SearchedLive", hashMap5, hashSet9, hashSet10);
                TableInfo readTableInfo5 = ResourceUtils.readTableInfo("SearchedLive", connection);
                if (!tableInfo5.equals(readTableInfo5)) {
                    return new ValidationResult(false, "SearchedLive(com.valledex.speedmeter.data.model.SearchedLive).\n Expected:\n" + tableInfo5 + "\n Found:\n" + readTableInfo5);
                }
                HashMap hashMap6 = new HashMap(9);
                hashMap6.put("id", new Column(1, "id", "INTEGER", null, true, 1));
                hashMap6.put("title", new Column(0, "title", "TEXT", null, true, 1));
                hashMap6.put("thumb", new Column(0, "thumb", "TEXT", null, true, 1));
                hashMap6.put("link", new Column(0, "link", "TEXT", null, true, 1));
                hashMap6.put("country", new Column(0, "country", "TEXT", null, true, 1));
                hashMap6.put("lat", new Column(0, "lat", "REAL", null, true, 1));
                hashMap6.put("lng", new Column(0, "lng", "REAL", null, true, 1));
                hashMap6.put("yt_link", new Column(0, "yt_link", "TEXT", null, true, 1));
                hashMap6.put("yt_id", new Column(0, "yt_id", "TEXT", null, true, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo tableInfo6 = new TableInfo("LiveWebcam", hashMap6, hashSet11, hashSet12);
                TableInfo readTableInfo6 = ResourceUtils.readTableInfo("LiveWebcam", connection);
                // This last check is inverted: a match here means every table has passed.
                if (tableInfo6.equals(readTableInfo6)) {
                    return new ValidationResult(true, null);
                }
                return new ValidationResult(false, "LiveWebcam(com.valledex.speedmeter.data.model.LiveWebcam).\n Expected:\n" + tableInfo6 + "\n Found:\n" + readTableInfo6);
            }
        };
    }

    /**
     * Lists the six data tables. room_master_table is not included.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        performClear(false, "TrackRecord", "LocationData", "SearchedPlaces", "BelneRia", "SearchedLive", "LiveWebcam");
    }

    /**
     * Change notifications cover only the tables named here, so a new table must be added to this
     * list.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "TrackRecord", "LocationData", "SearchedPlaces", "BelneRia", "SearchedLive", "LiveWebcam");
    }

    /**
     * Double-checked locking on a volatile field. At most one LocalDao_Impl is created, and every
     * caller gets that same instance.
     */
    @Override // com.valledex.speedmeter.data.local.AppDatabase
    public LocalDao modelDao() {
        LocalDao localDao;
        if (this._localDao != null) {
            return this._localDao;
        }
        synchronized (this) {
            if (this._localDao == null) {
                this._localDao = new LocalDao_Impl(this);
            }
            localDao = this._localDao;
        }
        return localDao;
    }
}
