/*
 * Stores and reads the app's GPS points, recorded tracks, BelneRia rows, searched places, searched
 * live entries and webcam entries in SQLite through Room. Writes of whole entities go through
 * adapters built once in init; each adapter holds one SQL statement and a bind function that fills
 * its placeholders by position. Reads and single-column statements live in the companion object
 * and take an already open SQLiteConnection. Each public member wraps that companion call in
 * performSuspending, asking for a read-only connection for queries and a write transaction for
 * changes. Companion functions that need an adapter or the Converters instance receive the DAO as
 * __dao, because both are per-instance fields.
 */
package com.valledex.speedmeter.data.local

import converters.Converters
import units.SpeedUnit
import places.PlaceType
import com.google.firebase.firestore.GeoPoint
import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.data.model.SearchedLive
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.data.model.BelneRia

/**
 * Holds no mutable state. Every field is assigned once in init and only read afterwards, so all
 * per-call state lives in the statement each method prepares and closes. The suppressions cover
 * the unchecked casts and underscore-prefixed local names used throughout.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class LocalDao_Impl(
  __db: RoomDatabase,
) : LocalDao {
  /**
   * Database that every member passes to performSuspending or to its invalidation tracker; init
   * copies the constructor parameter of the same name into it.
   */
  private val __db: RoomDatabase

  /**
   * Writes LocationData rows with INSERT OR REPLACE. It serves both the single-point and the list
   * inserts, so a change to its SQL or bind order affects both paths.
   */
  private val __insertAdapterOfLocationData: EntityInsertAdapter<LocationData>

  /**
   * Inserts tracks with OR ABORT. Unlike the other insert adapters, a key clash here throws
   * instead of silently replacing the stored track.
   */
  private val __insertAdapterOfTrackRecord: EntityInsertAdapter<TrackRecord>

  /**
   * Writes SearchedPlaces rows with INSERT OR REPLACE; the place type goes in as its enum name.
   */
  private val __insertAdapterOfSearchedPlaces: EntityInsertAdapter<SearchedPlaces>

  /**
   * Writes BelneRia rows keyed by their text id. There is no nullif on the key, so whatever id the
   * entity carries is stored as given.
   */
  private val __insertAdapterOfBelneRia: EntityInsertAdapter<BelneRia>

  /**
   * Writes SearchedLive rows with INSERT OR REPLACE, one row per call.
   */
  private val __insertAdapterOfSearchedLive: EntityInsertAdapter<SearchedLive>

  /**
   * Writes LiveWebcam rows. The Kotlin property names differ from several column names (thumbnail
   * to thumb, youtubeLink to yt_link, youtubeId to yt_id), so the mapping is kept only in this
   * adapter's bind order and in getAllLiveCams.
   */
  private val __insertAdapterOfLiveWebcam: EntityInsertAdapter<LiveWebcam>

  /**
   * This instance does the text-to-GeoPoint reads for the BelneRia location column. It lives
   * on the DAO, so the companion readers receive __dao to reach it.
   */
  private val __converters: Converters = Converters()

  /**
   * Deletes a TrackRecord by its id alone; every other field of the entity passed in is ignored.
   */
  private val __deleteAdapterOfTrackRecord: EntityDeleteOrUpdateAdapter<TrackRecord>

  /**
   * Rewrites all fourteen TrackRecord columns of the row whose id equals the entity's id.
   */
  private val __updateAdapterOfTrackRecord: EntityDeleteOrUpdateAdapter<TrackRecord>

  /**
   * Rewrites all seventeen BelneRia columns of the row whose text id equals the entity's docId.
   */
  private val __updateAdapterOfBelneRia: EntityDeleteOrUpdateAdapter<BelneRia>
  /**
   * Each adapter is an anonymous subclass pairing one SQL string with a bind function. Bind
   * indexes are 1-based and must follow the column list of that SQL one for one. Adding a column
   * therefore means adding it to the SQL, adding a placeholder and shifting every later index, in
   * both the insert and the update adapter of that entity.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLocationData = object : EntityInsertAdapter<LocationData>() {
      // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column, so a new point
      // built with id 0 gets no fixed key from the app. Any other id is written as given. Because
      // of OR REPLACE, an existing row with that key is deleted and the new one takes its place;
      // for example, inserting id 42 twice leaves one row holding the second point's values.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `LocationData` (`id`,`track_id`,`lat`,`lon`,`distance`,`speed`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocationData) {
        // Int ids are widened to Long for binding. They are narrowed back with toInt() when read,
        // so values outside the Int range would not come back unchanged.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.trackId.toLong())
        statement.bindDouble(3, entity.lat)
        statement.bindDouble(4, entity.lon)
        // Float fields are widened to Double for the REAL column. The round trip is exact: 12.3f
        // is stored as 12.300000190734863 and toFloat() on read gives back 12.3f.
        statement.bindDouble(5, entity.distance.toDouble())
        statement.bindDouble(6, entity.speed.toDouble())
        statement.bindLong(7, entity.timestamp)
      }
    }
    this.__insertAdapterOfTrackRecord = object : EntityInsertAdapter<TrackRecord>() {
      // Same nullif key handling as the LocationData insert, but with OR ABORT: inserting a track
      // whose non-zero id already exists throws, and the statement's changes are undone.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `TrackRecord` (`id`,`name`,`start_time`,`end_time`,`start_lat`,`start_lon`,`end_lat`,`end_lon`,`duration`,`distance`,`avg_speed`,`max_speed`,`start_place_name`,`end_place_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TrackRecord) {
        statement.bindLong(1, entity.id.toLong())
        // Nullable text fields bind SQL NULL rather than an empty string. The read paths further
        // down assert these three names are non-null, so a NULL stored here cannot be read back
        // into a TrackRecord.
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        // Start and end times and the duration are Long values bound as they are; nothing here
        // checks that end follows start.
        statement.bindLong(3, entity.startTime)
        statement.bindLong(4, entity.endTime)
        statement.bindDouble(5, entity.startLat)
        statement.bindDouble(6, entity.startLon)
        statement.bindDouble(7, entity.endLat)
        statement.bindDouble(8, entity.endLon)
        statement.bindLong(9, entity.duration)
        // Distance and both speeds are Floats widened to Double, with the same exact round trip as
        // the LocationData floats.
        statement.bindDouble(10, entity.distance.toDouble())
        statement.bindDouble(11, entity.avgSpeed.toDouble())
        statement.bindDouble(12, entity.maxSpeed.toDouble())
        val _tmpStartPlaceName: String? = entity.startPlaceName
        if (_tmpStartPlaceName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpStartPlaceName)
        }
        val _tmpEndPlaceName: String? = entity.endPlaceName
        if (_tmpEndPlaceName == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpEndPlaceName)
        }
      }
    }
    this.__insertAdapterOfSearchedPlaces = object : EntityInsertAdapter<SearchedPlaces>() {
      // An id of 0 becomes NULL through nullif, and OR REPLACE overwrites a row with the same
      // non-zero id. Rows with equal coordinates but different ids are kept side by side;
      // isSearchedPlaceExist exists so callers can test coordinates first.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SearchedPlaces` (`id`,`name`,`full_name`,`lat`,`lon`,`type`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchedPlaces) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpFullName: String? = entity.fullName
        if (_tmpFullName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFullName)
        }
        statement.bindDouble(4, entity.lat)
        statement.bindDouble(5, entity.lon)
        // The enum is stored by its name. getSearchedPlaces turns the text back with
        // PlaceType.valueOf, so renaming a PlaceType constant makes rows stored under the old name
        // fail to load.
        val _tmp: String = entity.type.name
        statement.bindText(6, _tmp)
        statement.bindLong(7, entity.timestamp)
      }
    }
    this.__insertAdapterOfBelneRia = object : EntityInsertAdapter<BelneRia>() {
      // The key is the entity's docId text, bound as given with no nullif. OR REPLACE means
      // inserting an alert whose docId already exists replaces the whole stored row, including the
      // local liked, disLiked and active flags.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BelneRia` (`id`,`device_id`,`location`,`location_name`,`country`,`city`,`type`,`speed_limit`,`speed_unit`,`message`,`like`,`dis_like`,`time_update`,`time_create`,`liked`,`dis_liked`,`active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BelneRia) {
        val _tmpDocId: String? = entity.docId
        if (_tmpDocId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpDocId)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDeviceId)
        }
        // The location is stored as "lat,lng" text.
        val _tmp: GeoPoint? = entity.location
        // A null location binds SQL NULL. Otherwise the text is built from Kotlin's Double
        // toString on each half, so GeoPoint(45.5, 9.25) becomes "45.5,9.25" and a latitude of
        // 0.0001 is written as "1.0E-4".
        val _tmp_1: String?
        if (_tmp != null) {
          _tmp_1 = "${_tmp.latitude},${_tmp.longitude}"
        } else {
          _tmp_1 = null
        }
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_1)
        }
        val _tmpLocationName: String? = entity.locationName
        if (_tmpLocationName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLocationName)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCountry)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCity)
        }
        // Type and speed unit are stored by enum name and read back with valueOf, so renaming
        // either enum's constants stops older rows from loading.
        val _tmp_2: String = entity.type.name
        statement.bindText(7, _tmp_2)
        // The speed limit is an Int widened to Long; the unit it is measured in is kept separately
        // in the next column.
        statement.bindLong(8, entity.speedLimit.toLong())
        val _tmp_3: String = entity.speedUnit.name
        statement.bindText(9, _tmp_3)
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpMessage)
        }
        // Like and dislike counts are plain integers, and both timestamps are Long values stored
        // unchanged.
        statement.bindLong(11, entity.like.toLong())
        statement.bindLong(12, entity.disLike.toLong())
        statement.bindLong(13, entity.timeUpdate)
        statement.bindLong(14, entity.timeCreate)
        // Booleans are stored as 1 or 0. The readers treat any non-zero value as true, and
        // getActiveTrafficAlerts binds its filter in the same 1/0 form.
        val _tmp_4: Int = if (entity.liked) 1 else 0
        statement.bindLong(15, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.disLiked) 1 else 0
        statement.bindLong(16, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.active) 1 else 0
        statement.bindLong(17, _tmp_6.toLong())
      }
    }
    this.__insertAdapterOfSearchedLive = object : EntityInsertAdapter<SearchedLive>() {
      // Same nullif key and OR REPLACE handling as the searched places, so a SearchedLive with id
      // 0 is added as a new row.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SearchedLive` (`id`,`title`,`thumb`,`lat`,`lon`,`video_id`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchedLive) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        val _tmpThumb: String? = entity.thumb
        if (_tmpThumb == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpThumb)
        }
        statement.bindDouble(4, entity.lat)
        statement.bindDouble(5, entity.lon)
        val _tmpVideoId: String? = entity.videoId
        if (_tmpVideoId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpVideoId)
        }
        statement.bindLong(7, entity.timestamp)
      }
    }
    this.__insertAdapterOfLiveWebcam = object : EntityInsertAdapter<LiveWebcam>() {
      // nullif(?, 0) gives a webcam with id 0 no fixed key from the app. Coordinates go in lat and
      // lng, which differs from the lon spelling used by the other tables.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `LiveWebcam` (`id`,`title`,`thumb`,`link`,`country`,`lat`,`lng`,`yt_link`,`yt_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LiveWebcam) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        val _tmpThumbnail: String? = entity.thumbnail
        if (_tmpThumbnail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpThumbnail)
        }
        val _tmpLink: String? = entity.link
        if (_tmpLink == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLink)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCountry)
        }
        statement.bindDouble(6, entity.lat)
        // The longitude property here is named lng and bound to the lng column; the other entities
        // use lon.
        statement.bindDouble(7, entity.lng)
        val _tmpYoutubeLink: String? = entity.youtubeLink
        if (_tmpYoutubeLink == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpYoutubeLink)
        }
        val _tmpYoutubeId: String? = entity.youtubeId
        if (_tmpYoutubeId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpYoutubeId)
        }
      }
    }
    this.__deleteAdapterOfTrackRecord = object : EntityDeleteOrUpdateAdapter<TrackRecord>() {
      // Only the id is bound, so any TrackRecord value with a matching id deletes the row. No
      // LocationData rows are removed by this statement.
      protected override fun createQuery(): String = "DELETE FROM `TrackRecord` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TrackRecord) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfTrackRecord = object : EntityDeleteOrUpdateAdapter<TrackRecord>() {
      // OR ABORT makes a constraint conflict throw. An id that matches no row simply changes
      // nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `TrackRecord` SET `id` = ?,`name` = ?,`start_time` = ?,`end_time` = ?,`start_lat` = ?,`start_lon` = ?,`end_lat` = ?,`end_lon` = ?,`duration` = ?,`distance` = ?,`avg_speed` = ?,`max_speed` = ?,`start_place_name` = ?,`end_place_name` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TrackRecord) {
        // Position 1 sets id and position 15 matches it, and both come from entity.id. This update
        // therefore always keeps the row's key and cannot move a track to a new id.
        statement.bindLong(1, entity.id.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        statement.bindLong(3, entity.startTime)
        statement.bindLong(4, entity.endTime)
        statement.bindDouble(5, entity.startLat)
        statement.bindDouble(6, entity.startLon)
        statement.bindDouble(7, entity.endLat)
        statement.bindDouble(8, entity.endLon)
        statement.bindLong(9, entity.duration)
        statement.bindDouble(10, entity.distance.toDouble())
        statement.bindDouble(11, entity.avgSpeed.toDouble())
        statement.bindDouble(12, entity.maxSpeed.toDouble())
        val _tmpStartPlaceName: String? = entity.startPlaceName
        if (_tmpStartPlaceName == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpStartPlaceName)
        }
        val _tmpEndPlaceName: String? = entity.endPlaceName
        if (_tmpEndPlaceName == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpEndPlaceName)
        }
        // WHERE key, bound again from the same id used in the SET list.
        statement.bindLong(15, entity.id.toLong())
      }
    }
    // Counterpart of the BelneRia insert that changes an existing row in place instead of
    // replacing it; a docId with no stored row changes nothing.
    this.__updateAdapterOfBelneRia = object : EntityDeleteOrUpdateAdapter<BelneRia>()
        {
      // Eighteen placeholders: seventeen SET values in column order, then the docId for the WHERE
      // clause.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BelneRia` SET `id` = ?,`device_id` = ?,`location` = ?,`location_name` = ?,`country` = ?,`city` = ?,`type` = ?,`speed_limit` = ?,`speed_unit` = ?,`message` = ?,`like` = ?,`dis_like` = ?,`time_update` = ?,`time_create` = ?,`liked` = ?,`dis_liked` = ?,`active` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BelneRia) {
        val _tmpDocId: String? = entity.docId
        if (_tmpDocId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpDocId)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDeviceId)
        }
        // The location is stored as "lat,lng" text.
        val _tmp: GeoPoint? = entity.location
        val _tmp_1: String?
        if (_tmp != null) {
          _tmp_1 = "${_tmp.latitude},${_tmp.longitude}"
        } else {
          _tmp_1 = null
        }
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_1)
        }
        val _tmpLocationName: String? = entity.locationName
        if (_tmpLocationName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLocationName)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCountry)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCity)
        }
        val _tmp_2: String = entity.type.name
        statement.bindText(7, _tmp_2)
        statement.bindLong(8, entity.speedLimit.toLong())
        val _tmp_3: String = entity.speedUnit.name
        statement.bindText(9, _tmp_3)
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpMessage)
        }
        statement.bindLong(11, entity.like.toLong())
        statement.bindLong(12, entity.disLike.toLong())
        statement.bindLong(13, entity.timeUpdate)
        statement.bindLong(14, entity.timeCreate)
        val _tmp_4: Int = if (entity.liked) 1 else 0
        statement.bindLong(15, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.disLiked) 1 else 0
        statement.bindLong(16, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.active) 1 else 0
        statement.bindLong(17, _tmp_6.toLong())
        // A null docId binds NULL here. In SQL, id = NULL is never true, so such an update matches
        // no row and changes nothing.
        val _tmpDocId_1: String? = entity.docId
        if (_tmpDocId_1 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpDocId_1)
        }
      }
    }
  }

  /**
   * Hands the database and this DAO to the companion suspend overload, which opens a write
   * transaction and then calls the connection overload that uses the adapter.
   */
  public override suspend fun insertLocationData(location: LocationData): Unit {
    return insertLocationData(__db, this, location)
  }

  /**
   * The whole list is written in one transaction through the companion, so all the points are
   * committed together.
   */
  public override suspend fun insertLocationDataList(locations: List<LocationData>): Unit {
    return insertLocationDataList(__db, this, locations)
  }

  /**
   * Goes through the companion like the location inserts; a clash on a non-zero track id throws
   * because of OR ABORT.
   */
  public override suspend fun insertTrackRecord(track: TrackRecord): Unit {
    return insertTrackRecord(__db, this, track)
  }

  /**
   * Needs no adapter, so only the database is passed on.
   */
  public override suspend fun deleteTracksById(trackIds: IntArray): Unit {
    return deleteTracksById(__db, trackIds)
  }

  /**
   * The only observable query. The invalidation tracker reruns the lambda and emits a new list
   * whenever the locationdata table is marked changed by a write through this database. The false
   * argument means the query does not run inside a transaction.
   */
  public override fun getTrackLocations(trackId: Int): LiveData<List<LocationData>> {
    return __db.invalidationTracker.createLiveData(arrayOf("locationdata"), false) { _connection ->
      getTrackLocations(trackId, _connection)
    }
  }

  /**
   * One-shot form of the same query behind getTrackLocations. There is no ORDER BY, so SQLite does
   * not promise that rows come back in insertion or time order.
   */
  public override suspend fun getTrackLocationList(trackId: Int): List<LocationData> {
    val _sql: String = "SELECT * FROM locationdata WHERE track_id = ?"
    // Arguments true, false request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId.toLong())
        // Column positions are looked up by name because of SELECT *, so the table's physical
        // column order does not matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "track_id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<LocationData> = mutableListOf()
        // step() returns false after the last row, so an unknown trackId yields an empty list
        // rather than null.
        while (_stmt.step()) {
          val _item: LocationData
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt(), mirroring how the adapters
          // widened them.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTrackId: Int
          _tmpTrackId = _stmt.getLong(_columnIndexOfTrackId).toInt()
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpDistance: Float
          // REAL columns are read as Double and narrowed back to Float.
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = LocationData(_tmpId,_tmpTrackId,_tmpLat,_tmpLon,_tmpDistance,_tmpSpeed,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so a throw from a column lookup or a row read still
        // releases it.
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastInsertedLocation(): LocationData? {
    // "Last" means the highest id, not the newest timestamp, so a point inserted with an explicit
    // low id is not returned. An empty table gives null.
    val _sql: String = "SELECT * FROM locationdata ORDER BY id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "track_id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: LocationData?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTrackId: Int
          _tmpTrackId = _stmt.getLong(_columnIndexOfTrackId).toInt()
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpDistance: Float
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = LocationData(_tmpId,_tmpTrackId,_tmpLat,_tmpLon,_tmpDistance,_tmpSpeed,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateTrack(track: TrackRecord): Unit {
    // Arguments false, true request the writer connection inside a transaction; the update runs
    // through the TrackRecord update adapter.
    return performSuspending(__db, false, true) { _connection ->
      updateTrack(this, track, _connection)
    }
  }

  /**
   * Removes every point of one track but leaves its TrackRecord row. deleteTrackRecord leaves the
   * points, so removing both takes two calls, each in its own transaction.
   */
  public override suspend fun deleteTrackLocations(trackId: Int): Unit {
    return performSuspending(__db, false, true) { _connection ->
      deleteTrackLocations(trackId, _connection)
    }
  }

  /**
   * Returns null when no track has that id. A row with a NULL name or place name throws instead.
   */
  public override suspend fun getTrackRecordById(trackId: Int): TrackRecord? {
    return performSuspending(__db, true, false) { _connection ->
      getTrackRecordById(trackId, _connection)
    }
  }

  /**
   * Matches on track.id only, through the delete adapter.
   */
  public override suspend fun deleteTrackRecord(track: TrackRecord): Unit {
    return performSuspending(__db, false, true) { _connection ->
      deleteTrackRecord(this, track, _connection)
    }
  }

  /**
   * Changes start_time alone. Duration and other derived fields are left as stored, and an unknown
   * id changes nothing.
   */
  public override suspend fun updateRecordStartTime(trackId: Int, startTime: Long): Unit {
    return performSuspending(__db, false, true) { _connection ->
      updateRecordStartTime(trackId, startTime, _connection)
    }
  }

  /**
   * Reads every track, highest id first.
   */
  public override suspend fun getTrackRecords(): List<TrackRecord> {
    return performSuspending(__db, true, false) { _connection ->
      getTrackRecords(_connection)
    }
  }

  /**
   * Returns the same row as the first element of getTrackRecords, without loading the rest.
   */
  public override suspend fun getLastTrack(): TrackRecord? {
    return performSuspending(__db, true, false) { _connection ->
      getLastTrack(_connection)
    }
  }

  /**
   * Reads only the id column, which avoids the non-null checks applied to the name fields in the
   * full-row readers.
   */
  public override suspend fun getLastTrackRecordId(): Int? {
    return performSuspending(__db, true, false) { _connection ->
      getLastTrackRecordId(_connection)
    }
  }

  /**
   * Inserts or replaces one alert by its docId within a write transaction.
   */
  public override suspend fun insertBelneRia(alert: BelneRia): Unit {
    return performSuspending(__db, false, true) { _connection ->
      insertBelneRia(this, alert, _connection)
    }
  }

  /**
   * All alerts are bound through one adapter inside a single transaction, so a failure on any row
   * throws and none of the batch is committed.
   */
  public override suspend fun insertTrafficAlerts(alerts: List<BelneRia>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      insertTrafficAlerts(this, alerts, _connection)
    }
  }

  /**
   * Passes this DAO along because reading the location column needs the Converters instance.
   */
  public override suspend fun getTrafficAlerts(country: String?): List<BelneRia> {
    return performSuspending(__db, true, false) { _connection ->
      getTrafficAlerts(this, country, _connection)
    }
  }

  /**
   * Null when no row has that id, or when the id passed is null.
   */
  public override suspend fun getBelneRiaById(alertId: String?): BelneRia? {
    return performSuspending(__db, true, false) { _connection ->
      getBelneRiaById(this, alertId, _connection)
    }
  }

  /**
   * Filters on both country and the active flag; see the companion function for how each argument
   * is bound.
   */
  public override suspend fun getActiveTrafficAlerts(country: String?, active: Boolean):
      List<BelneRia> {
    return performSuspending(__db, true, false) { _connection ->
      getActiveTrafficAlerts(this, country, active, _connection)
    }
  }

  /**
   * Deletes by text id; zero or one row is affected, since id is the key the insert adapter
   * replaces on.
   */
  public override suspend fun deleteBelneRiaById(id: String?): Unit {
    return performSuspending(__db, false, true) { _connection ->
      deleteBelneRiaById(id, _connection)
    }
  }

  /**
   * Updates through the BelneRia update adapter, matching on the alert's docId.
   */
  public override suspend fun updateBelneRia(alert: BelneRia): Unit {
    return performSuspending(__db, false, true) { _connection ->
      updateBelneRia(this, alert, _connection)
    }
  }

  /**
   * Inserts or replaces one searched place inside a write transaction.
   */
  public override suspend fun insertSearchedPlace(place: SearchedPlaces): Unit {
    return performSuspending(__db, false, true) { _connection ->
      insertSearchedPlace(this, place, _connection)
    }
  }

  /**
   * Newest searches first, by timestamp.
   */
  public override suspend fun getSearchedPlaces(): List<SearchedPlaces> {
    return performSuspending(__db, true, false) { _connection ->
      getSearchedPlaces(this, _connection)
    }
  }

  /**
   * Read-only check that compares coordinates exactly; see the companion function for the matching
   * rule.
   */
  public override suspend fun isSearchedPlaceExist(lat: Double, lon: Double): Boolean? {
    return performSuspending(__db, true, false) { _connection ->
      isSearchedPlaceExist(lat, lon, _connection)
    }
  }

  /**
   * Trims the table to the newest limit rows in one write transaction; see the companion function
   * for the limit cases.
   */
  public override suspend fun deleteOldSearchedPlaces(limit: Int): Unit {
    return performSuspending(__db, false, true) { _connection ->
      deleteOldSearchedPlaces(_connection, limit)
    }
  }

  /**
   * Writes the whole list in one transaction. Existing webcams are kept unless a row with the same
   * id is replaced.
   */
  public override suspend fun insertAllLiveCams(liveCams: List<LiveWebcam>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      insertAllLiveCams(this, liveCams, _connection)
    }
  }

  /**
   * Returns rows in whatever order SQLite yields them, since the query has no ORDER BY.
   */
  public override suspend fun getAllLiveCams(): List<LiveWebcam> =
      performSuspending(__db, true, false) { _connection -> getAllLiveCams(_connection) }

  /**
   * Empties the table in its own transaction. Followed by insertAllLiveCams it replaces the stored
   * set, but the two calls commit separately, so a reader can briefly see an empty table.
   */
  public override suspend fun deleteAllLiveCam(): Unit =
      performSuspending(__db, false, true) { _connection -> deleteAllLiveCam(_connection) }

  /**
   * Inserts or replaces one searched live entry in a write transaction.
   */
  public override suspend fun insertSearchedLive(liveData: SearchedLive): Unit {
    return performSuspending(__db, false, true) { _connection ->
      insertSearchedLive(this, liveData, _connection)
    }
  }

  /**
   * Newest entries first, by timestamp.
   */
  public override suspend fun getSearchedLives(): List<SearchedLive> {
    return performSuspending(__db, true, false) { _connection ->
      getSearchedLives(_connection)
    }
  }

  /**
   * Goes through the companion suspend overload, like the location and track inserts, rather than
   * calling performSuspending here.
   */
  public override suspend fun deleteOldSearchedLives(limit: Int): Unit {
    return deleteOldSearchedLives(__db, limit)
  }

  public companion object {
    /**
     * Returns an empty list, so no converter instances are expected from outside; the Converters
     * used for the location column is built by its own field initializer.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()

    /**
     * Each suspend overload opens a write transaction, then calls the plain overload with the same
     * name. Kotlin tells the two apart by their parameter lists: the plain one takes the DAO first
     * and the connection last.
     */
    public suspend fun insertLocationData(
      __db: RoomDatabase,
      __dao: LocalDao_Impl,
      location: LocationData,
    ): Unit = performSuspending(__db, false, true) { _connection ->
      insertLocationData(__dao, location, _connection)
    }

    public suspend fun insertLocationDataList(
      __db: RoomDatabase,
      __dao: LocalDao_Impl,
      locations: List<LocationData>,
    ): Unit = performSuspending(__db, false, true) { _connection ->
      insertLocationDataList(__dao, locations, _connection)
    }

    public suspend fun insertTrackRecord(
      __db: RoomDatabase,
      __dao: LocalDao_Impl,
      track: TrackRecord,
    ): Unit = performSuspending(__db, false, true) { _connection ->
      insertTrackRecord(__dao, track, _connection)
    }

    /**
     * Builds the IN list to fit the array. For trackIds [3, 7, 9] the SQL becomes "DELETE FROM
     * TrackRecord WHERE id IN (?,?,?)" and 3, 7 and 9 are bound at positions 1 to 3. The text is
     * built before the transaction opens, because it depends only on the array's size.
     */
    public suspend fun deleteTracksById(__db: RoomDatabase, trackIds: IntArray): Unit {
      val _stringBuilder: StringBuilder = StringBuilder()
      _stringBuilder.append("DELETE FROM TrackRecord WHERE id IN (")
      val _inputSize: Int = trackIds.size
      // Appends one ? per element, separated by commas. For an empty array nothing is appended and
      // nothing is bound later.
      appendPlaceholders(_stringBuilder, _inputSize)
      _stringBuilder.append(")")
      val _sql: String = _stringBuilder.toString()
      return performSuspending(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // Placeholder numbering starts at 1 and follows array order, matching the placeholders
          // appended above.
          for (_item: Int in trackIds) {
            _stmt.bindLong(_argIndex, _item.toLong())
            _argIndex++
          }
          // A single step() runs the DELETE. Ids with no matching row are passed over, and the
          // points of the deleted tracks stay in locationdata.
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }

    /**
     * Wraps the trimming of searchedlive in a write transaction, like deleteOldSearchedPlaces.
     */
    public suspend fun deleteOldSearchedLives(
      __db: RoomDatabase,
      limit: Int,
    ): Unit = performSuspending(__db, false, true) { _connection ->
      deleteOldSearchedLives(_connection, limit)
    }

    /**
     * Single insert through the LocationData adapter on the caller's connection; the transaction
     * comes from the suspend overload.
     */
    public fun insertLocationData(
      __dao: LocalDao_Impl,
      location: LocationData,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfLocationData.insert(_connection, location)
    }

    /**
     * Same adapter as the single insert, with every list element bound and run on the same
     * connection.
     */
    public fun insertLocationDataList(
      __dao: LocalDao_Impl,
      locations: List<LocationData>,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfLocationData.insert(_connection, locations)
    }

    /**
     * OR ABORT insert. A duplicate non-zero id throws out of here and the caller's transaction is
     * not committed.
     */
    public fun insertTrackRecord(
      __dao: LocalDao_Impl,
      track: TrackRecord,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfTrackRecord.insert(_connection, track)
    }

    /**
     * Body behind the LiveData in getTrackLocations. It matches getTrackLocationList, so any
     * change to one query should be made in both.
     */
    public fun getTrackLocations(trackId: Int, _connection: SQLiteConnection): List<LocationData> {
      val _sql: String = "SELECT * FROM locationdata WHERE track_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "track_id")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<LocationData> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocationData
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTrackId: Int
          _tmpTrackId = _stmt.getLong(_columnIndexOfTrackId).toInt()
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpDistance: Float
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = LocationData(_tmpId,_tmpTrackId,_tmpLat,_tmpLon,_tmpDistance,_tmpSpeed,_tmpTimestamp)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * The update adapter runs one UPDATE for this track. A track id that is not stored changes
     * nothing and raises no error.
     */
    public fun updateTrack(
      __dao: LocalDao_Impl,
      track: TrackRecord,
      _connection: SQLiteConnection,
    ) {
      __dao.__updateAdapterOfTrackRecord.handle(_connection, track)
    }

    /**
     * Binds the track id and runs one DELETE for all its points; an unknown id deletes nothing.
     */
    public fun deleteTrackLocations(trackId: Int, _connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM locationdata WHERE track_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * SELECT * with the column positions resolved by name; at most one row is expected, since id
     * is the track key.
     */
    public fun getTrackRecordById(trackId: Int, _connection: SQLiteConnection): TrackRecord? {
      val _sql: String = "SELECT * FROM TrackRecord WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, trackId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        val _columnIndexOfStartLat: Int = getColumnIndexOrThrow(_stmt, "start_lat")
        val _columnIndexOfStartLon: Int = getColumnIndexOrThrow(_stmt, "start_lon")
        val _columnIndexOfEndLat: Int = getColumnIndexOrThrow(_stmt, "end_lat")
        val _columnIndexOfEndLon: Int = getColumnIndexOrThrow(_stmt, "end_lon")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfAvgSpeed: Int = getColumnIndexOrThrow(_stmt, "avg_speed")
        val _columnIndexOfMaxSpeed: Int = getColumnIndexOrThrow(_stmt, "max_speed")
        val _columnIndexOfStartPlaceName: Int = getColumnIndexOrThrow(_stmt, "start_place_name")
        val _columnIndexOfEndPlaceName: Int = getColumnIndexOrThrow(_stmt, "end_place_name")
        val _result: TrackRecord?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          val _tmpStartLat: Double
          _tmpStartLat = _stmt.getDouble(_columnIndexOfStartLat)
          val _tmpStartLon: Double
          _tmpStartLon = _stmt.getDouble(_columnIndexOfStartLon)
          val _tmpEndLat: Double
          _tmpEndLat = _stmt.getDouble(_columnIndexOfEndLat)
          val _tmpEndLon: Double
          _tmpEndLon = _stmt.getDouble(_columnIndexOfEndLon)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpDistance: Float
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpAvgSpeed: Float
          _tmpAvgSpeed = _stmt.getDouble(_columnIndexOfAvgSpeed).toFloat()
          val _tmpMaxSpeed: Float
          _tmpMaxSpeed = _stmt.getDouble(_columnIndexOfMaxSpeed).toFloat()
          val _tmpStartPlaceName: String?
          if (_stmt.isNull(_columnIndexOfStartPlaceName)) {
            _tmpStartPlaceName = null
          } else {
            _tmpStartPlaceName = _stmt.getText(_columnIndexOfStartPlaceName)
          }
          val _tmpEndPlaceName: String?
          if (_stmt.isNull(_columnIndexOfEndPlaceName)) {
            _tmpEndPlaceName = null
          } else {
            _tmpEndPlaceName = _stmt.getText(_columnIndexOfEndPlaceName)
          }
          // The !! assertions require name, start_place_name and end_place_name to be non-null. A
          // row with NULL in any of them throws NullPointerException rather than returning a
          // track.
          _result =
              TrackRecord(_tmpId,_tmpName!!,_tmpStartTime,_tmpEndTime,_tmpStartLat,_tmpStartLon,_tmpEndLat,_tmpEndLon,_tmpDuration,_tmpDistance,_tmpAvgSpeed,_tmpMaxSpeed,_tmpStartPlaceName!!,_tmpEndPlaceName!!)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun deleteTrackRecord(
      __dao: LocalDao_Impl,
      track: TrackRecord,
      _connection: SQLiteConnection,
    ) {
      __dao.__deleteAdapterOfTrackRecord.handle(_connection, track)
    }

    public fun updateRecordStartTime(
      trackId: Int,
      startTime: Long,
      _connection: SQLiteConnection,
    ) {
      // Touches only start_time. The other track fields, including duration, keep their stored
      // values.
      val _sql: String = "UPDATE TrackRecord SET start_time = ? WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        // Placeholder 1 is the new time and placeholder 2 the id, following their order in the
        // SQL.
        _argIndex = 2
        _stmt.bindLong(_argIndex, trackId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    public fun getTrackRecords(_connection: SQLiteConnection): List<TrackRecord> {
      // Highest id first: tracks with ids 1, 2 and 5 come back as 5, 2, 1.
      val _sql: String = "SELECT * FROM TrackRecord ORDER BY id DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        val _columnIndexOfStartLat: Int = getColumnIndexOrThrow(_stmt, "start_lat")
        val _columnIndexOfStartLon: Int = getColumnIndexOrThrow(_stmt, "start_lon")
        val _columnIndexOfEndLat: Int = getColumnIndexOrThrow(_stmt, "end_lat")
        val _columnIndexOfEndLon: Int = getColumnIndexOrThrow(_stmt, "end_lon")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfAvgSpeed: Int = getColumnIndexOrThrow(_stmt, "avg_speed")
        val _columnIndexOfMaxSpeed: Int = getColumnIndexOrThrow(_stmt, "max_speed")
        val _columnIndexOfStartPlaceName: Int = getColumnIndexOrThrow(_stmt, "start_place_name")
        val _columnIndexOfEndPlaceName: Int = getColumnIndexOrThrow(_stmt, "end_place_name")
        val _result: MutableList<TrackRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: TrackRecord
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          val _tmpStartLat: Double
          _tmpStartLat = _stmt.getDouble(_columnIndexOfStartLat)
          val _tmpStartLon: Double
          _tmpStartLon = _stmt.getDouble(_columnIndexOfStartLon)
          val _tmpEndLat: Double
          _tmpEndLat = _stmt.getDouble(_columnIndexOfEndLat)
          val _tmpEndLon: Double
          _tmpEndLon = _stmt.getDouble(_columnIndexOfEndLon)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpDistance: Float
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpAvgSpeed: Float
          _tmpAvgSpeed = _stmt.getDouble(_columnIndexOfAvgSpeed).toFloat()
          val _tmpMaxSpeed: Float
          _tmpMaxSpeed = _stmt.getDouble(_columnIndexOfMaxSpeed).toFloat()
          val _tmpStartPlaceName: String?
          if (_stmt.isNull(_columnIndexOfStartPlaceName)) {
            _tmpStartPlaceName = null
          } else {
            _tmpStartPlaceName = _stmt.getText(_columnIndexOfStartPlaceName)
          }
          val _tmpEndPlaceName: String?
          if (_stmt.isNull(_columnIndexOfEndPlaceName)) {
            _tmpEndPlaceName = null
          } else {
            _tmpEndPlaceName = _stmt.getText(_columnIndexOfEndPlaceName)
          }
          // Same non-null requirements as getTrackRecordById. One bad row makes the whole list
          // call throw, not just skip that row.
          _item =
              TrackRecord(_tmpId,_tmpName!!,_tmpStartTime,_tmpEndTime,_tmpStartLat,_tmpStartLon,_tmpEndLat,_tmpEndLon,_tmpDuration,_tmpDistance,_tmpAvgSpeed,_tmpMaxSpeed,_tmpStartPlaceName!!,_tmpEndPlaceName!!)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun getLastTrack(_connection: SQLiteConnection): TrackRecord? {
      // SQLite table names are case-insensitive, so lower-case trackrecord names the same table as
      // TrackRecord.
      val _sql: String = "SELECT * FROM trackrecord ORDER BY id DESC LIMIT 1"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "end_time")
        val _columnIndexOfStartLat: Int = getColumnIndexOrThrow(_stmt, "start_lat")
        val _columnIndexOfStartLon: Int = getColumnIndexOrThrow(_stmt, "start_lon")
        val _columnIndexOfEndLat: Int = getColumnIndexOrThrow(_stmt, "end_lat")
        val _columnIndexOfEndLon: Int = getColumnIndexOrThrow(_stmt, "end_lon")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfAvgSpeed: Int = getColumnIndexOrThrow(_stmt, "avg_speed")
        val _columnIndexOfMaxSpeed: Int = getColumnIndexOrThrow(_stmt, "max_speed")
        val _columnIndexOfStartPlaceName: Int = getColumnIndexOrThrow(_stmt, "start_place_name")
        val _columnIndexOfEndPlaceName: Int = getColumnIndexOrThrow(_stmt, "end_place_name")
        val _result: TrackRecord?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          val _tmpStartLat: Double
          _tmpStartLat = _stmt.getDouble(_columnIndexOfStartLat)
          val _tmpStartLon: Double
          _tmpStartLon = _stmt.getDouble(_columnIndexOfStartLon)
          val _tmpEndLat: Double
          _tmpEndLat = _stmt.getDouble(_columnIndexOfEndLat)
          val _tmpEndLon: Double
          _tmpEndLon = _stmt.getDouble(_columnIndexOfEndLon)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpDistance: Float
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance).toFloat()
          val _tmpAvgSpeed: Float
          _tmpAvgSpeed = _stmt.getDouble(_columnIndexOfAvgSpeed).toFloat()
          val _tmpMaxSpeed: Float
          _tmpMaxSpeed = _stmt.getDouble(_columnIndexOfMaxSpeed).toFloat()
          val _tmpStartPlaceName: String?
          if (_stmt.isNull(_columnIndexOfStartPlaceName)) {
            _tmpStartPlaceName = null
          } else {
            _tmpStartPlaceName = _stmt.getText(_columnIndexOfStartPlaceName)
          }
          val _tmpEndPlaceName: String?
          if (_stmt.isNull(_columnIndexOfEndPlaceName)) {
            _tmpEndPlaceName = null
          } else {
            _tmpEndPlaceName = _stmt.getText(_columnIndexOfEndPlaceName)
          }
          // Same non-null requirements as the other TrackRecord readers.
          _result =
              TrackRecord(_tmpId,_tmpName!!,_tmpStartTime,_tmpEndTime,_tmpStartLat,_tmpStartLon,_tmpEndLat,_tmpEndLon,_tmpDuration,_tmpDistance,_tmpAvgSpeed,_tmpMaxSpeed,_tmpStartPlaceName!!,_tmpEndPlaceName!!)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Only one column is selected, so it is read at index 0 without a name lookup.
     */
    public fun getLastTrackRecordId(`$connection`: SQLiteConnection): Int? {
      val _sql: String = "SELECT id FROM TrackRecord ORDER BY id DESC LIMIT 1"
      val _stmt: SQLiteStatement = `$connection`.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Single alert through the BelneRia insert adapter, replacing any row with the same docId.
     */
    public fun insertBelneRia(
      __dao: LocalDao_Impl,
      alert: BelneRia,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfBelneRia.insert(_connection, alert)
    }

    /**
     * Binds every alert in the list through the same adapter on the caller's connection.
     */
    public fun insertTrafficAlerts(
      __dao: LocalDao_Impl,
      alerts: List<BelneRia>,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfBelneRia.insert(_connection, alerts)
    }

    /**
     * A null country binds NULL. Since country = NULL is never true in SQL, that call returns an
     * empty list rather than rows with no country.
     */
    public fun getTrafficAlerts(
      __dao: LocalDao_Impl,
      country: String?,
      _connection: SQLiteConnection,
    ): List<BelneRia> {
      val _sql: String = "SELECT * FROM BelneRia WHERE country = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (country == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, country)
        }
        // The id column holds the docId text; the index is named after the property, not the
        // column.
        val _columnIndexOfDocId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLocationName: Int = getColumnIndexOrThrow(_stmt, "location_name")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSpeedLimit: Int = getColumnIndexOrThrow(_stmt, "speed_limit")
        val _columnIndexOfSpeedUnit: Int = getColumnIndexOrThrow(_stmt, "speed_unit")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfLike: Int = getColumnIndexOrThrow(_stmt, "like")
        val _columnIndexOfDisLike: Int = getColumnIndexOrThrow(_stmt, "dis_like")
        val _columnIndexOfTimeUpdate: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfTimeCreate: Int = getColumnIndexOrThrow(_stmt, "time_create")
        val _columnIndexOfLiked: Int = getColumnIndexOrThrow(_stmt, "liked")
        val _columnIndexOfDisLiked: Int = getColumnIndexOrThrow(_stmt, "dis_liked")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: MutableList<BelneRia> = mutableListOf()
        while (_stmt.step()) {
          val _item: BelneRia
          val _tmpDocId: String?
          if (_stmt.isNull(_columnIndexOfDocId)) {
            _tmpDocId = null
          } else {
            _tmpDocId = _stmt.getText(_columnIndexOfDocId)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpLocation: GeoPoint?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocation)
          }
          // The location text goes through the DAO's Converters; a NULL column passes null in. The
          // result must be non-null, because the constructor call below asserts it.
          _tmpLocation = __dao.__converters.toGeoPoint(_tmp)
          val _tmpLocationName: String?
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpType: AlertType
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfType)
          }
          // valueOf throws IllegalArgumentException for text that names no AlertType constant, and
          // the !! throws if the column is NULL.
          _tmpType = AlertType.valueOf(_tmp_1!!)
          val _tmpSpeedLimit: Int
          _tmpSpeedLimit = _stmt.getLong(_columnIndexOfSpeedLimit).toInt()
          val _tmpSpeedUnit: SpeedUnit
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSpeedUnit)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSpeedUnit)
          }
          // Same valueOf rule for the speed unit, read from its own name column.
          _tmpSpeedUnit = SpeedUnit.valueOf(_tmp_2!!)
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpLike: Int
          _tmpLike = _stmt.getLong(_columnIndexOfLike).toInt()
          val _tmpDisLike: Int
          _tmpDisLike = _stmt.getLong(_columnIndexOfDisLike).toInt()
          val _tmpTimeUpdate: Long
          _tmpTimeUpdate = _stmt.getLong(_columnIndexOfTimeUpdate)
          val _tmpTimeCreate: Long
          _tmpTimeCreate = _stmt.getLong(_columnIndexOfTimeCreate)
          val _tmpLiked: Boolean
          val _tmp_3: Int
          // Any non-zero integer reads as true, so only 0 means false for liked, disLiked and
          // active.
          _tmp_3 = _stmt.getLong(_columnIndexOfLiked).toInt()
          _tmpLiked = _tmp_3 != 0
          val _tmpDisLiked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDisLiked).toInt()
          _tmpDisLiked = _tmp_4 != 0
          val _tmpActive: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_5 != 0
          // docId, location, locationName, country and city must be non-null or this throws;
          // deviceId and message may stay null.
          _item =
              BelneRia(_tmpDocId!!,_tmpDeviceId,_tmpLocation!!,_tmpLocationName!!,_tmpCountry!!,_tmpCity!!,_tmpType,_tmpSpeedLimit,_tmpSpeedUnit,_tmpMessage,_tmpLike,_tmpDisLike,_tmpTimeUpdate,_tmpTimeCreate,_tmpLiked,_tmpDisLiked,_tmpActive)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds the id as text, or NULL for a null id, which matches no row. LIMIT 1 stops after the
     * first match.
     */
    public fun getBelneRiaById(
      __dao: LocalDao_Impl,
      alertId: String?,
      _connection: SQLiteConnection,
    ): BelneRia? {
      val _sql: String = "SELECT * FROM BelneRia WHERE id = ? LIMIT 1"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (alertId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, alertId)
        }
        val _columnIndexOfDocId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLocationName: Int = getColumnIndexOrThrow(_stmt, "location_name")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSpeedLimit: Int = getColumnIndexOrThrow(_stmt, "speed_limit")
        val _columnIndexOfSpeedUnit: Int = getColumnIndexOrThrow(_stmt, "speed_unit")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfLike: Int = getColumnIndexOrThrow(_stmt, "like")
        val _columnIndexOfDisLike: Int = getColumnIndexOrThrow(_stmt, "dis_like")
        val _columnIndexOfTimeUpdate: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfTimeCreate: Int = getColumnIndexOrThrow(_stmt, "time_create")
        val _columnIndexOfLiked: Int = getColumnIndexOrThrow(_stmt, "liked")
        val _columnIndexOfDisLiked: Int = getColumnIndexOrThrow(_stmt, "dis_liked")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: BelneRia?
        if (_stmt.step()) {
          val _tmpDocId: String?
          if (_stmt.isNull(_columnIndexOfDocId)) {
            _tmpDocId = null
          } else {
            _tmpDocId = _stmt.getText(_columnIndexOfDocId)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpLocation: GeoPoint?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocation)
          }
          // Same Converters path as getTrafficAlerts; a location that converts to null throws at
          // the constructor call below.
          _tmpLocation = __dao.__converters.toGeoPoint(_tmp)
          val _tmpLocationName: String?
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpType: AlertType
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = AlertType.valueOf(_tmp_1!!)
          val _tmpSpeedLimit: Int
          _tmpSpeedLimit = _stmt.getLong(_columnIndexOfSpeedLimit).toInt()
          val _tmpSpeedUnit: SpeedUnit
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSpeedUnit)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSpeedUnit)
          }
          _tmpSpeedUnit = SpeedUnit.valueOf(_tmp_2!!)
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpLike: Int
          _tmpLike = _stmt.getLong(_columnIndexOfLike).toInt()
          val _tmpDisLike: Int
          _tmpDisLike = _stmt.getLong(_columnIndexOfDisLike).toInt()
          val _tmpTimeUpdate: Long
          _tmpTimeUpdate = _stmt.getLong(_columnIndexOfTimeUpdate)
          val _tmpTimeCreate: Long
          _tmpTimeCreate = _stmt.getLong(_columnIndexOfTimeCreate)
          val _tmpLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfLiked).toInt()
          _tmpLiked = _tmp_3 != 0
          val _tmpDisLiked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDisLiked).toInt()
          _tmpDisLiked = _tmp_4 != 0
          val _tmpActive: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_5 != 0
          // Same non-null requirements as in getTrafficAlerts.
          _result =
              BelneRia(_tmpDocId!!,_tmpDeviceId,_tmpLocation!!,_tmpLocationName!!,_tmpCountry!!,_tmpCity!!,_tmpType,_tmpSpeedLimit,_tmpSpeedUnit,_tmpMessage,_tmpLike,_tmpDisLike,_tmpTimeUpdate,_tmpTimeCreate,_tmpLiked,_tmpDisLiked,_tmpActive)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun getActiveTrafficAlerts(
      __dao: LocalDao_Impl,
      country: String?,
      active: Boolean,
      _connection: SQLiteConnection,
    ): List<BelneRia> {
      // Both filters must hold. A null country again binds NULL and returns an empty list.
      val _sql: String = "SELECT * FROM BelneRia WHERE country = ? AND active = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (country == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, country)
        }
        _argIndex = 2
        // The flag is bound as 1 or 0, the same form the adapters store, so active = true matches
        // rows written with active 1.
        val _tmp: Int = if (active) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        val _columnIndexOfDocId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfLocationName: Int = getColumnIndexOrThrow(_stmt, "location_name")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSpeedLimit: Int = getColumnIndexOrThrow(_stmt, "speed_limit")
        val _columnIndexOfSpeedUnit: Int = getColumnIndexOrThrow(_stmt, "speed_unit")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfLike: Int = getColumnIndexOrThrow(_stmt, "like")
        val _columnIndexOfDisLike: Int = getColumnIndexOrThrow(_stmt, "dis_like")
        val _columnIndexOfTimeUpdate: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfTimeCreate: Int = getColumnIndexOrThrow(_stmt, "time_create")
        val _columnIndexOfLiked: Int = getColumnIndexOrThrow(_stmt, "liked")
        val _columnIndexOfDisLiked: Int = getColumnIndexOrThrow(_stmt, "dis_liked")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: MutableList<BelneRia> = mutableListOf()
        while (_stmt.step()) {
          val _item: BelneRia
          val _tmpDocId: String?
          if (_stmt.isNull(_columnIndexOfDocId)) {
            _tmpDocId = null
          } else {
            _tmpDocId = _stmt.getText(_columnIndexOfDocId)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpLocation: GeoPoint?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocation)
          }
          _tmpLocation = __dao.__converters.toGeoPoint(_tmp_1)
          val _tmpLocationName: String?
          if (_stmt.isNull(_columnIndexOfLocationName)) {
            _tmpLocationName = null
          } else {
            _tmpLocationName = _stmt.getText(_columnIndexOfLocationName)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpType: AlertType
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfType)
          }
          _tmpType = AlertType.valueOf(_tmp_2!!)
          val _tmpSpeedLimit: Int
          _tmpSpeedLimit = _stmt.getLong(_columnIndexOfSpeedLimit).toInt()
          val _tmpSpeedUnit: SpeedUnit
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfSpeedUnit)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfSpeedUnit)
          }
          _tmpSpeedUnit = SpeedUnit.valueOf(_tmp_3!!)
          val _tmpMessage: String?
          if (_stmt.isNull(_columnIndexOfMessage)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          }
          val _tmpLike: Int
          _tmpLike = _stmt.getLong(_columnIndexOfLike).toInt()
          val _tmpDisLike: Int
          _tmpDisLike = _stmt.getLong(_columnIndexOfDisLike).toInt()
          val _tmpTimeUpdate: Long
          _tmpTimeUpdate = _stmt.getLong(_columnIndexOfTimeUpdate)
          val _tmpTimeCreate: Long
          _tmpTimeCreate = _stmt.getLong(_columnIndexOfTimeCreate)
          val _tmpLiked: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfLiked).toInt()
          _tmpLiked = _tmp_4 != 0
          val _tmpDisLiked: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfDisLiked).toInt()
          _tmpDisLiked = _tmp_5 != 0
          val _tmpActive: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp_6 != 0
          // Same field rules as the other BelneRia readers.
          _item =
              BelneRia(_tmpDocId!!,_tmpDeviceId,_tmpLocation!!,_tmpLocationName!!,_tmpCountry!!,_tmpCity!!,_tmpType,_tmpSpeedLimit,_tmpSpeedUnit,_tmpMessage,_tmpLike,_tmpDisLike,_tmpTimeUpdate,_tmpTimeCreate,_tmpLiked,_tmpDisLiked,_tmpActive)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * A null id binds NULL, so nothing is deleted. Otherwise at most the one row with that key
     * goes.
     */
    public fun deleteBelneRiaById(id: String?, _connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM BelneRia WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (id == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, id)
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Delegates to the BelneRia update adapter on the caller's connection.
     */
    public fun updateBelneRia(
      __dao: LocalDao_Impl,
      alert: BelneRia,
      _connection: SQLiteConnection,
    ) {
      __dao.__updateAdapterOfBelneRia.handle(_connection, alert)
    }

    /**
     * Inserts or replaces one place through its adapter.
     */
    public fun insertSearchedPlace(
      __dao: LocalDao_Impl,
      place: SearchedPlaces,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfSearchedPlaces.insert(_connection, place)
    }

    public fun getSearchedPlaces(__dao: LocalDao_Impl, _connection: SQLiteConnection):
        List<SearchedPlaces> {
      // Newest timestamp first. Rows with equal timestamps come back in no promised order.
      val _sql: String = "SELECT * FROM searchedplaces ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "full_name")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<SearchedPlaces> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchedPlaces
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpFullName: String?
          if (_stmt.isNull(_columnIndexOfFullName)) {
            _tmpFullName = null
          } else {
            _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          }
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpType: PlaceType
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfType)
          }
          // A NULL type or a name that PlaceType lacks throws here.
          _tmpType = PlaceType.valueOf(_tmp!!)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // name and full_name must be non-null, or the !! throws.
          _item =
              SearchedPlaces(_tmpId,_tmpName!!,_tmpFullName!!,_tmpLat,_tmpLon,_tmpType,_tmpTimestamp)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun isSearchedPlaceExist(
      lat: Double,
      lon: Double,
      _connection: SQLiteConnection,
    ): Boolean? {
      // EXISTS always yields one row holding 1 or 0, so the result is true or false. Coordinates
      // are compared with exact REAL equality: 45.0 does not match a stored 45.0000001.
      val _sql: String =
          "SELECT EXISTS (SELECT 1 FROM searchedplaces WHERE lat = ? AND lon = ?)"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindDouble(_argIndex, lat)
        _argIndex = 2
        _stmt.bindDouble(_argIndex, lon)
        val _result: Boolean?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          // Any non-zero value maps to true; the null branch applies only if no row or a NULL
          // comes back.
          _result = _tmp?.let { it != 0 }
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun deleteOldSearchedPlaces(`$connection`: SQLiteConnection, limit: Int) {
      // Keeps the limit newest rows by timestamp and deletes the rest. With limit 10 and 15 rows,
      // the 5 oldest go. With limit 0 the subquery is empty, so every row is deleted. A negative
      // limit means no upper bound in SQLite, so nothing is deleted.
      val _sql: String =
          "DELETE FROM searchedplaces WHERE id NOT IN (SELECT id FROM searchedplaces ORDER BY timestamp DESC LIMIT ?)"
      val _stmt: SQLiteStatement = `$connection`.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Inserts or replaces one searched live entry through its adapter.
     */
    public fun insertSearchedLive(
      __dao: LocalDao_Impl,
      liveData: SearchedLive,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfSearchedLive.insert(_connection, liveData)
    }

    public fun getSearchedLives(_connection: SQLiteConnection): List<SearchedLive> {
      // Newest first, matching the order of getSearchedPlaces.
      val _sql: String = "SELECT * FROM searchedlive ORDER BY timestamp DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfThumb: Int = getColumnIndexOrThrow(_stmt, "thumb")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<SearchedLive> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchedLive
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpThumb: String?
          if (_stmt.isNull(_columnIndexOfThumb)) {
            _tmpThumb = null
          } else {
            _tmpThumb = _stmt.getText(_columnIndexOfThumb)
          }
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpVideoId: String?
          if (_stmt.isNull(_columnIndexOfVideoId)) {
            _tmpVideoId = null
          } else {
            _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // title, thumb and video_id must be non-null, or the !! throws.
          _item =
              SearchedLive(_tmpId,_tmpTitle!!,_tmpThumb!!,_tmpLat,_tmpLon,_tmpVideoId!!,_tmpTimestamp)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun deleteOldSearchedLives(`$connection`: SQLiteConnection, limit: Int) {
      // Same trimming rule as deleteOldSearchedPlaces, applied to searchedlive: limit 0 clears the
      // table, a negative limit removes nothing.
      val _sql: String =
          "DELETE FROM searchedlive WHERE id NOT IN (SELECT id FROM searchedlive ORDER BY timestamp DESC LIMIT ?)"
      val _stmt: SQLiteStatement = `$connection`.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Binds every webcam through the LiveWebcam adapter on the caller's connection.
     */
    public fun insertAllLiveCams(
      __dao: LocalDao_Impl,
      liveCams: List<LiveWebcam>,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfLiveWebcam.insert(_connection, liveCams)
    }

    public fun getAllLiveCams(_connection: SQLiteConnection): List<LiveWebcam> {
      // No WHERE or ORDER BY: every stored webcam, in the order SQLite yields them.
      val _sql: String = "SELECT * FROM LiveWebcam"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumb")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLng: Int = getColumnIndexOrThrow(_stmt, "lng")
        val _columnIndexOfYoutubeLink: Int = getColumnIndexOrThrow(_stmt, "yt_link")
        val _columnIndexOfYoutubeId: Int = getColumnIndexOrThrow(_stmt, "yt_id")
        val _result: MutableList<LiveWebcam> = mutableListOf()
        while (_stmt.step()) {
          val _item: LiveWebcam
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpThumbnail: String?
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpCountry: String?
          if (_stmt.isNull(_columnIndexOfCountry)) {
            _tmpCountry = null
          } else {
            _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          }
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLng: Double
          _tmpLng = _stmt.getDouble(_columnIndexOfLng)
          val _tmpYoutubeLink: String?
          if (_stmt.isNull(_columnIndexOfYoutubeLink)) {
            _tmpYoutubeLink = null
          } else {
            _tmpYoutubeLink = _stmt.getText(_columnIndexOfYoutubeLink)
          }
          val _tmpYoutubeId: String?
          if (_stmt.isNull(_columnIndexOfYoutubeId)) {
            _tmpYoutubeId = null
          } else {
            _tmpYoutubeId = _stmt.getText(_columnIndexOfYoutubeId)
          }
          // title, thumb, link, country, yt_link and yt_id must all be non-null, or reading
          // throws.
          _item =
              LiveWebcam(_tmpId,_tmpTitle!!,_tmpThumbnail!!,_tmpLink!!,_tmpCountry!!,_tmpLat,_tmpLng,_tmpYoutubeLink!!,_tmpYoutubeId!!)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    public fun deleteAllLiveCam(`$connection`: SQLiteConnection) {
      // Removes every webcam row unconditionally; running it on an empty table is harmless.
      val _sql: String = "DELETE FROM LiveWebcam"
      val _stmt: SQLiteStatement = `$connection`.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
