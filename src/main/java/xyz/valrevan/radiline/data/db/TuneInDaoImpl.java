/*
 * Saves tune-in entries and looks one up by base in the Room database. insertTuneIns writes a
 * whole list through the reusable INSERT OR REPLACE adapter inside one transaction.
 * getResourceByBase acquires a pooled one-parameter query per call and returns the first resource
 * value, or null. Both hand their work to CoroutinesRoom.execute, passing true for the write and
 * false for the read.
 */
package xyz.valrevan.radiline.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for tune_in rows, each pairing a base with a resource.
 */
public final class TuneInDaoImpl implements TuneInDao {
  /**
   * Every transaction and query of this DAO runs on this database.
   */
  final RoomDatabase database;

  /**
   * Built once and reused by every insertTuneIns call; bind fills base, resource and updatedAt in
   * the order createQuery lists them.
   */
  final EntityInsertionAdapter<DBTuneIn> insertionAdapter;

  public TuneInDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<DBTuneIn>(database) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced, so writing an existing entry again overwrites it instead
        // of failing.
        return "INSERT OR REPLACE INTO `tune_in`(`base`,`resource`,`updatedAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBTuneIn value) {
        if (value.getBase() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBase());
        }
        if (value.getResource() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResource());
        }
        // updatedAt comes from the DBTuneIn object, so it records when that object was built
        // rather than when the row was written.
        stmt.bindLong(3, value.getUpdatedAt());
      }
    };
  }

  @Override
  public Object insertTuneIns(final List<DBTuneIn> tuneIns,
      Continuation<? super Unit> continuation) throws Throwable {
    // true marks the write for CoroutinesRoom.execute. An empty list commits with nothing written.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // All entries go in one transaction. If any insert throws, none of the list is kept.
          insertionAdapter.insert(tuneIns);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getResourceByBase(final String base, Continuation<? super String> continuation) throws
      Throwable {
    // Only resource is selected, so the cursor has a single column and index 0 is read directly.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT resource FROM tune_in WHERE base = ?", 1);
    // The base is bound before execute; the pooled query is released in the finally once the
    // cursor is closed.
    _statement.bindString(1, base);
    // false: one read, with no transaction.
    return CoroutinesRoom.execute(database, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final String _result;
          // Only the first row is read. No match and a stored NULL resource both return null, so
          // callers cannot tell them apart.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
