/*
 * Room database implementation for six tables: it creates, drops, clears and watches TrackRecord,
 * LocationData, SearchedPlaces, BelneRia, SearchedLive and LiveWebcam, and validates their stored
 * schema against the expected column layout. createOpenDelegate supplies the callbacks Room runs
 * when opening the database: table creation on a fresh file, trigger cleanup before migration,
 * schema checks, and invalidation-tracker setup on open. The same six table names recur in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker,
 * so a table that is added or renamed must change in every one. modelDao hands out one lazily
 * built LocalDao_Impl per database instance.
 */
package com.valledex.speedmeter.data.local;

import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLite;

import androidx.sqlite.SQLiteConnection;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Set lazily by modelDao; volatile so the unlocked null check there sees a fully published DAO
     * built on another thread.
     */
    private volatile LocalDao _localDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(LocalDao.class, LocalDao_Impl.Companion.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // Version 4 and the two hash strings identify the schema; the first hash must equal the
        // one createAllTables writes into room_master_table, because Room compares them on open to
        // detect a schema that changed without a version bump.
        return new RoomOpenDelegate(4, "306ecd4266001fc654b76bd020091654", "7f4af673d64ecc9e2c9ae61f4f97e8c4") {

            // Runs on a fresh database; IF NOT EXISTS keeps each statement from failing when its
            // table is already there. Every column list here must agree with the expectations
            // built in onValidateSchema.
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TrackRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_lat` REAL NOT NULL, `start_lon` REAL NOT NULL, `end_lat` REAL NOT NULL, `end_lon` REAL NOT NULL, `duration` INTEGER NOT NULL, `distance` REAL NOT NULL, `avg_speed` REAL NOT NULL, `max_speed` REAL NOT NULL, `start_place_name` TEXT NOT NULL, `end_place_name` TEXT NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LocationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `distance` REAL NOT NULL, `speed` REAL NOT NULL, `timestamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SearchedPlaces` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `full_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                // BelneRia is the only table with a TEXT primary key. It is also the only one
                // with nullable columns: device_id and message.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BelneRia` (`id` TEXT NOT NULL, `device_id` TEXT, `location` TEXT NOT NULL, `location_name` TEXT NOT NULL, `country` TEXT NOT NULL, `city` TEXT NOT NULL, `type` TEXT NOT NULL, `speed_limit` INTEGER NOT NULL, `speed_unit` TEXT NOT NULL, `message` TEXT, `like` INTEGER NOT NULL, `dis_like` INTEGER NOT NULL, `time_update` INTEGER NOT NULL, `time_create` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `dis_liked` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SearchedLive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `thumb` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `video_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LiveWebcam` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `thumb` TEXT NOT NULL, `link` TEXT NOT NULL, `country` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `yt_link` TEXT NOT NULL, `yt_id` TEXT NOT NULL)");
                // room_master_table keeps one row with id 42 holding the identity hash; INSERT OR
                // REPLACE overwrites that row instead of failing when it already exists.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '306ecd4266001fc654b76bd020091654')");
            }

            // Drops the six data tables but leaves room_master_table in place; IF EXISTS lets it
            // run on a partly created database.
            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TrackRecord`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LocationData`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SearchedPlaces`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BelneRia`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SearchedLive`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LiveWebcam`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            // Sets up the invalidation tracker on every open with the same connection, so change
            // notifications for the six tables work once the database is usable.
            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                AppDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            // Removes Room's FTS sync triggers through DBUtil before a migration runs.
            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            // Checks the tables one by one in creation order and returns at the first mismatch, so
            // a failure names only the first differing table even when several differ. The message
            // prints both the expected and the found layout so the differing column can be
            // spotted.
            @Override
            @NonNull
            public ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // Capacity 14 equals the TrackRecord column count; the later maps are sized the
                // same way (7, 7, 17, 7, 9).
                HashMap hashMap = new HashMap(14);
                // The 1 after the boolean marks the primary key column, and every other column has
                // 0. The boolean mirrors NOT NULL in the CREATE statement.
                hashMap.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                // The null default value means no DEFAULT clause is expected, and none of the
                // CREATE statements has one.
                hashMap.put("name", new Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("start_time", new Column("start_time", "INTEGER", true, 0, null, 1));
                hashMap.put("end_time", new Column("end_time", "INTEGER", true, 0, null, 1));
                hashMap.put("start_lat", new Column("start_lat", "REAL", true, 0, null, 1));
                hashMap.put("start_lon", new Column("start_lon", "REAL", true, 0, null, 1));
                hashMap.put("end_lat", new Column("end_lat", "REAL", true, 0, null, 1));
                hashMap.put("end_lon", new Column("end_lon", "REAL", true, 0, null, 1));
                hashMap.put("duration", new Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("distance", new Column("distance", "REAL", true, 0, null, 1));
                hashMap.put("avg_speed", new Column("avg_speed", "REAL", true, 0, null, 1));
                hashMap.put("max_speed", new Column("max_speed", "REAL", true, 0, null, 1));
                hashMap.put("start_place_name", new Column("start_place_name", "TEXT", true, 0, null, 1));
                hashMap.put("end_place_name", new Column("end_place_name", "TEXT", true, 0, null, 1));
                // Both sets are empty, so the TrackRecord table must have no foreign keys and no
                // indices for the comparison to pass.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("TrackRecord", hashMap, hashSet, hashSet2);
                // TableInfo.read inspects the table as it exists in the opened file, so this
                // compares the stored schema with what the code expects; a missing table reads
                // back with no columns and fails the check.
                TableInfo readTableInfo = TableInfo.read(connection, "TrackRecord");
                if (!tableInfo.equals(readTableInfo)) {
                    return new ValidationResult(false, "TrackRecord(com.valledex.speedmeter.data.model.TrackRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + readTableInfo);
                }
                HashMap hashMap2 = new HashMap(7);
                // LocationData holds track_id as a plain NOT NULL integer; the empty sets below
                // mean no foreign key to TrackRecord and no index on it are expected.
                hashMap2.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("track_id", new Column("track_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("lat", new Column("lat", "REAL", true, 0, null, 1));
                hashMap2.put("lon", new Column("lon", "REAL", true, 0, null, 1));
                hashMap2.put("distance", new Column("distance", "REAL", true, 0, null, 1));
                hashMap2.put("speed", new Column("speed", "REAL", true, 0, null, 1));
                hashMap2.put("timestamp", new Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("LocationData", hashMap2, hashSet3, hashSet4);
                TableInfo readTableInfo2 = TableInfo.read(connection, "LocationData");
                if (!tableInfo2.equals(readTableInfo2)) {
                    return new ValidationResult(false, "LocationData(com.valledex.speedmeter.data.model.LocationData).\n Expected:\n" + tableInfo2 + "\n Found:\n" + readTableInfo2);
                }
                HashMap hashMap3 = new HashMap(7);
                hashMap3.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("name", new Column("name", "TEXT", true, 0, null, 1));
                hashMap3.put("full_name", new Column("full_name", "TEXT", true, 0, null, 1));
                hashMap3.put("lat", new Column("lat", "REAL", true, 0, null, 1));
                hashMap3.put("lon", new Column("lon", "REAL", true, 0, null, 1));
                hashMap3.put("type", new Column("type", "TEXT", true, 0, null, 1));
                hashMap3.put("timestamp", new Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo tableInfo3 = new TableInfo("SearchedPlaces", hashMap3, hashSet5, hashSet6);
                TableInfo readTableInfo3 = TableInfo.read(connection, "SearchedPlaces");
                if (!tableInfo3.equals(readTableInfo3)) {
                    return new ValidationResult(false, "SearchedPlaces(com.valledex.speedmeter.data.model.SearchedPlaces).\n Expected:\n" + tableInfo3 + "\n Found:\n" + readTableInfo3);
                }
                // If device_id or message become required, both this map and the CREATE statement
                // above have to change together, or validation fails on the next open.
                HashMap hashMap4 = new HashMap(17);
                hashMap4.put("id", new Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("device_id", new Column("device_id", "TEXT", false, 0, null, 1));
                hashMap4.put("location", new Column("location", "TEXT", true, 0, null, 1));
                hashMap4.put("location_name", new Column("location_name", "TEXT", true, 0, null, 1));
                hashMap4.put("country", new Column("country", "TEXT", true, 0, null, 1));
                hashMap4.put("city", new Column("city", "TEXT", true, 0, null, 1));
                hashMap4.put("type", new Column("type", "TEXT", true, 0, null, 1));
                hashMap4.put("speed_limit", new Column("speed_limit", "INTEGER", true, 0, null, 1));
                hashMap4.put("speed_unit", new Column("speed_unit", "TEXT", true, 0, null, 1));
                hashMap4.put("message", new Column("message", "TEXT", false, 0, null, 1));
                // like is an SQL keyword; the backtick quoting in the CREATE statement is what
                // lets it serve as a column name.
                hashMap4.put("like", new Column("like", "INTEGER", true, 0, null, 1));
                hashMap4.put("dis_like", new Column("dis_like", "INTEGER", true, 0, null, 1));
                hashMap4.put("time_update", new Column("time_update", "INTEGER", true, 0, null, 1));
                hashMap4.put("time_create", new Column("time_create", "INTEGER", true, 0, null, 1));
                hashMap4.put("liked", new Column("liked", "INTEGER", true, 0, null, 1));
                hashMap4.put("dis_liked", new Column("dis_liked", "INTEGER", true, 0, null, 1));
                hashMap4.put("active", new Column("active", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("BelneRia", hashMap4, hashSet7, hashSet8);
                TableInfo readTableInfo4 = TableInfo.read(connection, "BelneRia");
                if (!tableInfo4.equals(readTableInfo4)) {
                    return new ValidationResult(false, "BelneRia(com.valledex.speedmeter.data.model.BelneRia).\n Expected:\n" + tableInfo4 + "\n Found:\n" + readTableInfo4);
                }
                // SearchedLive uses lat and lon, while LiveWebcam below uses lat and lng; each
                // expected map must follow its own table's spelling.
                HashMap hashMap5 = new HashMap(7);
                hashMap5.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("title", new Column("title", "TEXT", true, 0, null, 1));
                hashMap5.put("thumb", new Column("thumb", "TEXT", true, 0, null, 1));
                hashMap5.put("lat", new Column("lat", "REAL", true, 0, null, 1));
                hashMap5.put("lon", new Column("lon", "REAL", true, 0, null, 1));
                hashMap5.put("video_id", new Column("video_id", "TEXT", true, 0, null, 1));
                hashMap5.put("timestamp", new Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo tableInfo5 = new TableInfo("SearchedLive", hashMap5, hashSet9, hashSet10);
                TableInfo readTableInfo5 = TableInfo.read(connection, "SearchedLive");
                if (!tableInfo5.equals(readTableInfo5)) {
                    return new ValidationResult(false, "SearchedLive(com.valledex.speedmeter.data.model.SearchedLive).\n Expected:\n" + tableInfo5 + "\n Found:\n" + readTableInfo5);
                }
                HashMap hashMap6 = new HashMap(9);
                hashMap6.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("title", new Column("title", "TEXT", true, 0, null, 1));
                hashMap6.put("thumb", new Column("thumb", "TEXT", true, 0, null, 1));
                hashMap6.put("link", new Column("link", "TEXT", true, 0, null, 1));
                hashMap6.put("country", new Column("country", "TEXT", true, 0, null, 1));
                hashMap6.put("lat", new Column("lat", "REAL", true, 0, null, 1));
                hashMap6.put("lng", new Column("lng", "REAL", true, 0, null, 1));
                hashMap6.put("yt_link", new Column("yt_link", "TEXT", true, 0, null, 1));
                hashMap6.put("yt_id", new Column("yt_id", "TEXT", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo tableInfo6 = new TableInfo("LiveWebcam", hashMap6, hashSet11, hashSet12);
                TableInfo readTableInfo6 = TableInfo.read(connection, "LiveWebcam");
                // Only this last check is inverted: reaching it means the five earlier tables
                // matched, so a match here yields a successful result with no message.
                if (tableInfo6.equals(readTableInfo6)) {
                    return new ValidationResult(true, null);
                }
                return new ValidationResult(false, "LiveWebcam(com.valledex.speedmeter.data.model.LiveWebcam).\n Expected:\n" + tableInfo6 + "\n Found:\n" + readTableInfo6);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Deletes the rows of all six tables; the false first argument tells Room that no foreign
        // keys need handling, which fits the empty foreign-key sets in onValidateSchema.
        performClear(false, "TrackRecord", "LocationData", "SearchedPlaces", "BelneRia", "SearchedLive", "LiveWebcam");
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are tracked; the six names listed
        // are the tables whose changes it watches.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "TrackRecord", "LocationData", "SearchedPlaces", "BelneRia", "SearchedLive", "LiveWebcam");
    }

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
