/*
 * Records, per method name, how many items were fetched and when, and reads that record back from
 * the update_info table. insertUpdateInfo writes one DBUpdateInfo through a reusable INSERT OR
 * REPLACE adapter in its own transaction. getUpdateInfo looks a row up by methodName and maps it
 * back, or returns null. Both run their work in a Callable given to CoroutinesRoom.execute, with
 * true for the write and false for the read, so callers suspend instead of blocking.
 */
package xyz.valrevan.radiline.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for update_info rows. Each row holds a methodName, an items count and an updatedAt
 * value.
 */
public final class UpdateInfoDaoImpl implements UpdateInfoDao {
  /**
   * All writes and reads of this DAO go through this database.
   */
  final RoomDatabase database;

  /**
   * Created once in the constructor and reused for every insertUpdateInfo call.
   */
  final EntityInsertionAdapter<DBUpdateInfo> insertionAdapter;

  public UpdateInfoDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DBUpdateInfo>(database) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced, so saving info again for an existing key overwrites the
        // earlier values.
        return "INSERT OR REPLACE INTO `update_info`(`methodName`,`itemsNumber`,`updatedAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBUpdateInfo value) {
        if (value.getMethodName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMethodName());
        }
        // itemsNumber is an Int widened to a long for binding, so getInt in getUpdateInfo reads it
        // back unchanged.
        stmt.bindLong(2, value.getItemsNumber());
        // updatedAt is the value carried by the DBUpdateInfo. By default that is the time the
        // object was built, not the time of the insert.
        stmt.bindLong(3, value.getUpdatedAt());
      }
    };
  }

  @Override
  public Object insertUpdateInfo(final DBUpdateInfo info, Continuation<? super Unit> continuation) throws
      Throwable {
    // true marks the write for CoroutinesRoom.execute.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The single insert still runs in a transaction. An exception rolls it back before it
          // propagates.
          insertionAdapter.insert(info);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUpdateInfo(final String methodName, Continuation<? super DBUpdateInfo> continuation) throws
      Throwable {
    // This returns null when no row matches methodName. If several rows match, only the first is
    // mapped.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM update_info WHERE methodName = ?", 1);
    // The name is bound on the caller's side before execute; the query is returned to the pool in
    // the finally below.
    _statement.bindString(1, methodName);
    return CoroutinesRoom.execute(database, false, new Callable<DBUpdateInfo>() {
      @Override
      public DBUpdateInfo call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // Indexes are resolved before moveToFirst, so a missing column throws even when no row
          // matches.
          final int _cursorIndexOfMethodName = CursorUtil.getColumnIndexOrThrow(_cursor, "methodName");
          final int _cursorIndexOfItemsNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsNumber");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final DBUpdateInfo _result;
          if(_cursor.moveToFirst()) {
            final String _tmpMethodName;
            _tmpMethodName = _cursor.getString(_cursorIndexOfMethodName);
            final int _tmpItemsNumber;
            // itemsNumber and updatedAt are read as primitives, so a NULL stored there cannot come
            // back as null.
            _tmpItemsNumber = _cursor.getInt(_cursorIndexOfItemsNumber);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // Passing the stored updatedAt keeps the saved time; leaving it out would stamp the
            // read time through the default.
            _result = new DBUpdateInfo(_tmpMethodName,_tmpItemsNumber,_tmpUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool whether mapping succeeded or
          // threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
