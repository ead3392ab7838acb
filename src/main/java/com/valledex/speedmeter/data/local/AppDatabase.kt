/*
 * Defines the app's Room database and hands out one shared instance of it. getDatabase builds the
 * database on first use with all three migrations registered. When an older file is opened, Room
 * chains the migrations by version, so a version 1 file runs 1 to 2, then 2 to 3, then 3 to 4.
 * Each migration only adds tables or a column and leaves existing rows in place.
 */
package com.valledex.speedmeter.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class AppDatabase : RoomDatabase() {

    /**
     * The only DAO exposed; every query in LocalDao runs against this database.
     */
    abstract fun modelDao(): LocalDao

    companion object {

        /**
         * The default in the ALTER statement is built when migrate runs, so every row that existed
         * before the upgrade gets the same timestamp, the moment of migration. This is the only
         * migration that is not private.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {

            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    ALTER TABLE `LocationData` ADD COLUMN `timestamp` INTEGER NOT NULL DEFAULT ${System.currentTimeMillis()}
                    """.trimIndent()
                )
            }
        }

        /**
         * Creates SearchedPlaces and BelneRia. IF NOT EXISTS turns each statement into a no-op
         * when a table with that name is already present, even if its columns differ.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `SearchedPlaces` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `name` TEXT NOT NULL,
                        `full_name` TEXT NOT NULL,
                        `lat` REAL NOT NULL,
                        `lon` REAL NOT NULL,
                        `type` TEXT NOT NULL,
                        `timestamp` INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                // The key is a text id with no autoincrement, so every BelneRia row must be given
                // its id by the code that inserts it.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `BelneRia` (
                        `id` TEXT NOT NULL,
                        `device_id` TEXT,
                        `location` TEXT NOT NULL,
                        `location_name` TEXT NOT NULL,
                        `country` TEXT NOT NULL,
                        `city` TEXT NOT NULL,
                        `type` TEXT NOT NULL,
                        `speed_limit` INTEGER NOT NULL,
                        `speed_unit` TEXT NOT NULL,
                        `message` TEXT,
                        `like` INTEGER NOT NULL,
                        `dis_like` INTEGER NOT NULL,
                        `time_update` INTEGER NOT NULL,
                        `time_create` INTEGER NOT NULL,
                        `liked` INTEGER NOT NULL,
                        `dis_liked` INTEGER NOT NULL,
                        `active` INTEGER NOT NULL,
                        PRIMARY KEY(`id`)
                    )
                    """.trimIndent()
                )
            }
        }

        /**
         * Adds SearchedLive and LiveWebcam, both keyed by autoincrement integers.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `SearchedLive` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `title` TEXT NOT NULL,
                        `thumb` TEXT NOT NULL,
                        `lat` REAL NOT NULL,
                        `lon` REAL NOT NULL,
                        `video_id` TEXT NOT NULL,
                        `timestamp` INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS LiveWebcam (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        title TEXT NOT NULL,
                        thumb TEXT NOT NULL,
                        link TEXT NOT NULL,
                        country TEXT NOT NULL,
                        lat REAL NOT NULL,
                        lng REAL NOT NULL,
                        yt_link TEXT NOT NULL,
                        yt_id TEXT NOT NULL
                    )
                    """.trimIndent()
                )
            }
        }


        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: an existing instance is returned without locking, and the null
         * check is repeated inside the lock, so two threads racing on first use build only one
         * database.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                if (INSTANCE == null) INSTANCE = buildDatabase(context)
                INSTANCE!!
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // The application context is used so the instance, which lives as long as the process,
            // does not keep an Activity alive. Room matches migrations by their start and end
            // versions, not by their order in this list.
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "MyDb"
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).build()
        }
    }
}
