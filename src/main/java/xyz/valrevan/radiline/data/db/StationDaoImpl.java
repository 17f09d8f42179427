/*
 * Stores stations in the Room database's station table and reads them back in pages. Writes go
 * through insertionAdapter, a reusable INSERT OR REPLACE bound from each DBStation's fields, or
 * through the shared deleteStatement. Reads acquire a pooled RoomSQLiteQuery per call and map each
 * cursor row back into a DBStation by column name. The two write methods open their own
 * transaction inside the Callable and pass true to CoroutinesRoom.execute, while the reads pass
 * false. Each row keeps the updatedAt of the DBStation it came from, so deleteOlderThan can purge
 * rows that have not been rewritten since a cutoff.
 */
package xyz.valrevan.radiline.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the station table. Every method hands its database work to CoroutinesRoom.execute,
 * so callers suspend instead of blocking.
 */
public final class StationDaoImpl implements StationDao {
  /**
   * Every insert, query and transaction in this DAO runs against this database.
   */
  final RoomDatabase database;

  /**
   * Created once and reused by every insertStations call; createQuery and bind below define how a
   * DBStation becomes a row.
   */
  final EntityInsertionAdapter<DBStation> insertionAdapter;

  /**
   * One compiled delete shared across calls: deleteOlderThan takes it with acquire, binds its own
   * timestamp and gives it back with release.
   */
  final SharedSQLiteStatement deleteStatement;

  /**
   * The constructor only defines the insert and delete statements; no SQL runs until a DAO method
   * is called.
   */
  public StationDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DBStation>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that hits a uniqueness conflict replaces the old row
        // instead of failing. This lets refreshed station lists be written over existing ones.
        return "INSERT OR REPLACE INTO `station`(`id`,`genreId`,`name`,`mediaType`,`bitRate`,`genreName`,`currentTrack`,`numberListeners`,`logo`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBStation value) {
        // Bind indexes are 1-based and must match the column order in createQuery. If either side
        // is reordered, values land in the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        if (value.getGenreId() == null) {
          stmt.bindNull(2);
        } else {
          // getGenreId returns a boxed Long. It is unboxed here only after the null check, which
          // would otherwise throw a NullPointerException.
          stmt.bindLong(2, value.getGenreId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getMediaType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaType());
        }
        // bitRate, numberListeners and updatedAt are bound as primitives with no null branch. The
        // nullable fields go through bindNull instead.
        stmt.bindLong(5, value.getBitRate());
        if (value.getGenreName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGenreName());
        }
        if (value.getCurrentTrack() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentTrack());
        }
        stmt.bindLong(8, value.getNumberListeners());
        if (value.getLogo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogo());
        }
        // updatedAt is taken from the DBStation, so a row records when its object was built, not
        // when the insert ran. deleteOlderThan compares against this value.
        stmt.bindLong(10, value.getUpdatedAt());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row whose updatedAt equals the timestamp is kept.
        return "DELETE FROM station WHERE updatedAt < ?";
      }
    };
  }

  @Override
  public Object insertStations(final List<DBStation> stations,
      Continuation<? super Unit> continuation) throws Throwable {
    // The true flag marks this as transactional work for CoroutinesRoom.execute; the Callable
    // still opens its own transaction below.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction. If an insert throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back, and no stations from the
        // list are kept.
        database.beginTransaction();
        try {
          // Each station is bound and executed in list order. For an empty list the transaction
          // commits with nothing written.
          insertionAdapter.insert(stations);
          database.setTransactionSuccessful();
          // The finally runs before this value reaches the caller, so the caller resumes only once
          // the transaction has ended.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * SQLite treats a negative LIMIT as no upper bound, so limit -1 returns every row from offset
   * onward; limit 0 returns an empty list.
   */
  @Override
  public Object getTopStations(final int limit, final int offset,
      Continuation<? super List<DBStation>> continuation) throws Throwable {
    // The query is acquired and bound before execute and released in the finally after the cursor
    // closes. Once released it goes back to a shared pool and must not be touched again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM station ORDER BY numberListeners DESC LIMIT ? OFFSET ?", 2);
    _statement.bindLong(1, limit);
    // Example: limit 20 and offset 40 return rows 41 to 60 when ordered by listener count, highest
    // first.
    _statement.bindLong(2, offset);
    // false: this is a single read query, so no transaction is requested.
    return CoroutinesRoom.execute(database, false, new Callable<List<DBStation>>() {
      @Override
      public List<DBStation> call() throws Exception {
        // SELECT * returns every station column, which the name lookups below rely on.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column indexes are resolved by name once, before the loop. A missing column throws
          // rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitRate");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genreName");
          final int _cursorIndexOfCurrentTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTrack");
          final int _cursorIndexOfNumberListeners = CursorUtil.getColumnIndexOrThrow(_cursor, "numberListeners");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // The list is sized from the row count. No matching rows gives an empty list, never
          // null.
          final List<DBStation> _result = new ArrayList<DBStation>(_cursor.getCount());
          // The cursor starts before the first row; each moveToNext advances one row and returns
          // false after the last.
          while(_cursor.moveToNext()) {
            final DBStation _item;
            final long _tmpId;
            // id, bitRate, numberListeners and updatedAt are read as primitives, matching the
            // non-null types DBStation gives them.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpGenreId;
            // genreId is the only numeric column read back as nullable. Without the isNull check,
            // getLong would not yield null for a NULL value.
            if (_cursor.isNull(_cursorIndexOfGenreId)) {
              _tmpGenreId = null;
            } else {
              _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
            }
            final String _tmpName;
            // String columns need no null check, because getString returns null for a NULL value.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final int _tmpBitRate;
            // bitRate was bound from an Int, so reading it back with getInt keeps its value.
            _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
            final String _tmpGenreName;
            _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            final String _tmpCurrentTrack;
            _tmpCurrentTrack = _cursor.getString(_cursorIndexOfCurrentTrack);
            final int _tmpNumberListeners;
            _tmpNumberListeners = _cursor.getInt(_cursorIndexOfNumberListeners);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Arguments follow DBStation's constructor order. Passing the stored updatedAt keeps
            // it; leaving it out would stamp the read time through the default.
            _item = new DBStation(_tmpId,_tmpGenreId,_tmpName,_tmpMediaType,_tmpBitRate,_tmpGenreName,_tmpCurrentTrack,_tmpNumberListeners,_tmpLogo,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool, both on success and when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Example: genreId 7, limit 10 and offset 0 return up to ten stations of genre 7, most listeners
   * first.
   */
  @Override
  public Object getStationsByGenre(final long genreId, final int limit, final int offset,
      Continuation<? super List<DBStation>> continuation) throws Throwable {
    // This is the same mapping as getTopStations, filtered by genre. A station with a NULL genreId
    // never matches genreId = ?.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM station WHERE genreId = ? ORDER BY numberListeners DESC LIMIT ? OFFSET ?", 3);
    // Binds must follow the placeholder order genre, limit, offset. Swapping limit and offset
    // would page wrongly without any error.
    _statement.bindLong(1, genreId);
    _statement.bindLong(2, limit);
    _statement.bindLong(3, offset);
    return CoroutinesRoom.execute(database, false, new Callable<List<DBStation>>() {
      @Override
      public List<DBStation> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // The column lookup and row mapping below repeat getTopStations line for line. A change
          // to the station columns must be made in both places and in bind.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitRate");
          final int _cursorIndexOfGenreName = CursorUtil.getColumnIndexOrThrow(_cursor, "genreName");
          final int _cursorIndexOfCurrentTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTrack");
          final int _cursorIndexOfNumberListeners = CursorUtil.getColumnIndexOrThrow(_cursor, "numberListeners");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<DBStation> _result = new ArrayList<DBStation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBStation _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpGenreId;
            // Because of the WHERE clause every row here matches the bound genreId, so this branch
            // never yields null in this query.
            if (_cursor.isNull(_cursorIndexOfGenreId)) {
              _tmpGenreId = null;
            } else {
              _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final int _tmpBitRate;
            _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
            final String _tmpGenreName;
            _tmpGenreName = _cursor.getString(_cursorIndexOfGenreName);
            final String _tmpCurrentTrack;
            _tmpCurrentTrack = _cursor.getString(_cursorIndexOfCurrentTrack);
            final int _tmpNumberListeners;
            _tmpNumberListeners = _cursor.getInt(_cursorIndexOfNumberListeners);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item = new DBStation(_tmpId,_tmpGenreId,_tmpName,_tmpMediaType,_tmpBitRate,_tmpGenreName,_tmpCurrentTrack,_tmpNumberListeners,_tmpLogo,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Example: timestamp 1000 deletes rows with updatedAt 999 or lower and keeps those at 1000 and
   * above.
   */
  @Override
  public Object deleteOlderThan(final long timestamp, Continuation<? super Unit> continuation) throws
      Throwable {
    // The shared delete statement is taken for this call and handed back in the finally. It is
    // released after the transaction ends, on failure as well.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, timestamp);
    // true marks the delete as write work. The timestamp is already bound, so the Callable only
    // executes and commits.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The number of deleted rows is discarded.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }
}
