/*
 * Implements genre storage on the Room database passed in. An insertion adapter writes DBGenre
 * rows, a shared delete statement removes rows older than a cutoff, and two queries read genres
 * sorted by name: either the children of one parent or those with no parent. Each method hands a
 * Callable to CoroutinesRoom.execute, running writes inside a transaction and reads outside one,
 * and follows the Kotlin suspend convention through the Continuation argument and the Object
 * return. Statements are acquired before the Callable runs and released in its finally block.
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

public final class GenreDaoImpl implements GenreDao {
    final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insertAll call.
     */
    final EntityInsertionAdapter __insertionAdapterOfDBGenre;

    /**
     * Reused by deleteUpdatedBefore; each call must release what it acquires so that the next
     * acquire can reuse the statement.
     */
    final SharedSQLiteStatement __deleteAdapter;

    public GenreDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBGenre = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // INSERT OR REPLACE makes a genre with an existing id overwrite the stored row.
                // Inserting the same id twice therefore leaves one row instead of raising a
                // conflict error.
                return "INSERT OR REPLACE INTO `genre`(`id`,`parentId`,`name`,`hasChildren`,`updatedAt`) VALUES (?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement stmt, Object value) {
                // Bind positions 1 to 5 follow the column order in createQuery; reordering one
                // without the other would store values in the wrong columns.
                final DBGenre _tmp = (DBGenre) value;
                stmt.bindLong(1, _tmp.getId());
                // A null parentId is stored as SQL NULL, which is exactly what getRootGenres
                // selects with IS NULL.
                if (_tmp.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp.getParentId());
                }
                if (_tmp.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp.getName());
                }
                // SQLite has no boolean column, so true is stored as 1 and false as 0; the readers
                // turn any non-zero value back into true.
                final int _tmpHasChildren = _tmp.getHasChildren() ? 1 : 0;
                stmt.bindLong(4, _tmpHasChildren);
                stmt.bindLong(5, _tmp.getUpdatedAt());
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public final String createQuery() {
                // The comparison is strictly less than: with a cutoff of 1000, a row updated at
                // 999 is deleted and a row updated at 1000 is kept.
                return "DELETE FROM genre WHERE updatedAt < ?";
            }
        };
    }

    @Override
    public final Object insertAll(final List<DBGenre> genres, Continuation<? super Unit> continuation) {
        // true makes CoroutinesRoom treat this as a write. The adapter inserts the list row by row
        // inside the one transaction opened below, so either every row is stored or none is.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                // If insertion throws, __db.setTransactionSuccessful() is skipped, but the finally block still reaches
                // __db.endTransaction().
                try {
                    __insertionAdapterOfDBGenre.insert(genres);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteUpdatedBefore(final long updatedAt, Continuation<? super Unit> continuation) {
        // The statement is bound before the coroutine starts and released in the finally block
        // after __db.endTransaction(), so each call releases it exactly once, even on failure.
        final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
        _stmt.bindLong(1, updatedAt);
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The count of removed rows that this returns is not used.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteAdapter.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * parentId = ? never matches rows whose parentId is NULL, so root genres can only be read
     * through getRootGenres. false runs the query without a transaction; the query is released in
     * finally after the cursor is closed. When no rows match, the result is an empty list.
     */
    @Override
    public final Object getGenresByParentId(final long parentId, Continuation<? super List<DBGenre>> continuation) {
        final String _sql = "SELECT * FROM genre WHERE parentId = ? ORDER BY name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        return CoroutinesRoom.execute(__db, false, new Callable<List<DBGenre>>() {
            @Override
            public List<DBGenre> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up once before the loop; getColumnIndexOrThrow
                    // throws if the result lacks one of these columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfHasChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildren");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // The list is sized from getCount up front so it does not need to grow while
                    // rows are added.
                    final List<DBGenre> _result = new ArrayList<DBGenre>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBGenre _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Long _tmpParentId;
                        // isNull is checked first so that a NULL parentId becomes a null Long
                        // instead of a number.
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpHasChildren;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasChildren);
                        // Any non-zero value counts as true: 1 gives true and 0 gives false.
                        _tmpHasChildren = _tmp != 0;
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item = new DBGenre(_tmpId,_tmpParentId,_tmpName,_tmpHasChildren,_tmpUpdatedAt);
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
     * Uses the same row mapping as getGenresByParentId. The query takes no arguments, so it is
     * acquired with 0 bindings, and it uses IS NULL because = NULL matches no row in SQL.
     */
    @Override
    public final Object getRootGenres(Continuation<? super List<DBGenre>> continuation) {
        final String _sql = "SELECT * FROM genre WHERE parentId IS NULL ORDER BY name ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(__db, false, new Callable<List<DBGenre>>() {
            @Override
            public List<DBGenre> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfHasChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildren");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final List<DBGenre> _result = new ArrayList<DBGenre>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DBGenre _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Long _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpHasChildren;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasChildren);
                        _tmpHasChildren = _tmp != 0;
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _item = new DBGenre(_tmpId,_tmpParentId,_tmpName,_tmpHasChildren,_tmpUpdatedAt);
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
}
