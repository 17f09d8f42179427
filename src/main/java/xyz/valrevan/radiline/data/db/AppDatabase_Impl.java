/*
 * Implements the Room database for the tables station, genre, tune_in and update_info at schema
 * version 1. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and
 * opens that schema, and passes it to the configured SQLite helper factory.
 * createInvalidationTracker names the same four tables so observers can be told of changes, and
 * clearAllTables empties them in one transaction. Each DAO accessor builds its implementation on
 * first use and then keeps returning that instance, which shares this database object.
 */
package xyz.valrevan.radiline.data.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Filled lazily by stationDao(). It is volatile so that the unlocked fast-path read sees a
     * fully built instance once another thread has set it inside the synchronized block.
     */
    private volatile StationDao _stationDao;

    /**
     * Same lazy, volatile single-instance rule as _stationDao; this field and the next two are
     * filled by genreDao(), tuneInDao() and updateInfoDao().
     */
    private volatile GenreDao _genreDao;

    private volatile TuneInDao _tuneInDao;

    private volatile UpdateInfoDao _updateInfoDao;

    /**
     * Builds the delegate Room drives while opening the file. The 1 given to Delegate is the
     * schema version, and the two strings after the delegate are the identity hash and its legacy
     * form, which are checked on open. The helper is only configured here; the file itself is
     * opened later, when the helper is first asked for a database.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the database builder and is null when
                // none were added; each one runs in list order after the tables have been created.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // These definitions must match the expected TableInfo built in validateMigration(); changing a
                // column, type or nullability in only one place makes opening throw
                // IllegalStateException.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `station` (`id` INTEGER NOT NULL, `genreId` INTEGER, `name` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `bitRate` INTEGER NOT NULL, `genreName` TEXT, `currentTrack` TEXT, `numberListeners` INTEGER NOT NULL, `logo` TEXT, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `genre` (`id` INTEGER NOT NULL, `parentId` INTEGER, `name` TEXT NOT NULL, `hasChildren` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tune_in` (`base` TEXT NOT NULL, `resource` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`base`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `update_info` (`methodName` TEXT NOT NULL, `itemsNumber` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`methodName`))");
                // room_master_table keeps a single row with id 42, which INSERT OR REPLACE
                // overwrites instead of adding another. The hash stored there equals the first
                // hash passed to RoomOpenHelper, and Room compares the two on later opens to catch
                // a schema that changed without a version change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d97af842eed95bbc74a62da576ba95e2\")");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this when it recreates the schema destructively. Only the four entity
                // tables are dropped; the createAllTables call that follows rewrites the
                // room_master_table row.
                _db.execSQL("DROP TABLE IF EXISTS `station`");
                _db.execSQL("DROP TABLE IF EXISTS `genre`");
                _db.execSQL("DROP TABLE IF EXISTS `tune_in`");
                _db.execSQL("DROP TABLE IF EXISTS `update_info`");
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // Set up the invalidation tracker only once per database
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after a migration. For each table in turn it builds the expected columns and
            // compares them with what TableInfo.read finds in the file. The first table that
            // differs throws, and the tables after it are not checked.
            @Override
            protected final void validateMigration(SupportSQLiteDatabase _db) {
                // The last Column argument is the primary key position: 1 for the single key
                // column, 0 for every other column. So station's id is (INTEGER, not null, 1) and
                // genreId is (INTEGER, nullable, 0).
                HashMap<String, TableInfo.Column> _columnsStation = new HashMap<String, TableInfo.Column>(10);
                _columnsStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsStation.put("genreId", new TableInfo.Column("genreId", "INTEGER", false, 0));
                _columnsStation.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsStation.put("mediaType", new TableInfo.Column("mediaType", "TEXT", true, 0));
                _columnsStation.put("bitRate", new TableInfo.Column("bitRate", "INTEGER", true, 0));
                _columnsStation.put("genreName", new TableInfo.Column("genreName", "TEXT", false, 0));
                _columnsStation.put("currentTrack", new TableInfo.Column("currentTrack", "TEXT", false, 0));
                _columnsStation.put("numberListeners", new TableInfo.Column("numberListeners", "INTEGER", true, 0));
                _columnsStation.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
                _columnsStation.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysStation = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesStation = new HashSet<TableInfo.Index>(0);
                TableInfo _infoStation = new TableInfo("station", _columnsStation, _foreignKeysStation, _indicesStation);
                TableInfo _existingStation = TableInfo.read(_db, "station");
                // The comparison covers name, columns, foreign keys and indices. The message
                // prints both forms so the mismatching column can be found.
                if (! _infoStation.equals(_existingStation)) {
                    throw new IllegalStateException("Migration didn't properly handle station(xyz.valrevan.radiline.data.db.DBStation).\n"
                            + " Expected:\n" + _infoStation + "\n"
                            + " Found:\n" + _existingStation);
                }
                // genre uses the same check; parentId is its only nullable column, and the boolean
                // hasChildren is expected as INTEGER.
                HashMap<String, TableInfo.Column> _columnsGenre = new HashMap<String, TableInfo.Column>(5);
                _columnsGenre.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsGenre.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0));
                _columnsGenre.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsGenre.put("hasChildren", new TableInfo.Column("hasChildren", "INTEGER", true, 0));
                _columnsGenre.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysGenre = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesGenre = new HashSet<TableInfo.Index>(0);
                TableInfo _infoGenre = new TableInfo("genre", _columnsGenre, _foreignKeysGenre, _indicesGenre);
                TableInfo _existingGenre = TableInfo.read(_db, "genre");
                if (! _infoGenre.equals(_existingGenre)) {
                    throw new IllegalStateException("Migration didn't properly handle genre(xyz.valrevan.radiline.data.db.DBGenre).\n"
                            + " Expected:\n" + _infoGenre + "\n"
                            + " Found:\n" + _existingGenre);
                }
                // tune_in and update_info are keyed by the text columns base and methodName rather
                // than by an integer id.
                HashMap<String, TableInfo.Column> _columnsTuneIn = new HashMap<String, TableInfo.Column>(3);
                _columnsTuneIn.put("base", new TableInfo.Column("base", "TEXT", true, 1));
                _columnsTuneIn.put("resource", new TableInfo.Column("resource", "TEXT", true, 0));
                _columnsTuneIn.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTuneIn = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesTuneIn = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTuneIn = new TableInfo("tune_in", _columnsTuneIn, _foreignKeysTuneIn, _indicesTuneIn);
                TableInfo _existingTuneIn = TableInfo.read(_db, "tune_in");
                if (! _infoTuneIn.equals(_existingTuneIn)) {
                    throw new IllegalStateException("Migration didn't properly handle tune_in(xyz.valrevan.radiline.data.db.DBTuneIn).\n"
                            + " Expected:\n" + _infoTuneIn + "\n"
                            + " Found:\n" + _existingTuneIn);
                }
                HashMap<String, TableInfo.Column> _columnsUpdateInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsUpdateInfo.put("methodName", new TableInfo.Column("methodName", "TEXT", true, 1));
                _columnsUpdateInfo.put("itemsNumber", new TableInfo.Column("itemsNumber", "INTEGER", true, 0));
                _columnsUpdateInfo.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysUpdateInfo = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesUpdateInfo = new HashSet<TableInfo.Index>(0);
                TableInfo _infoUpdateInfo = new TableInfo("update_info", _columnsUpdateInfo, _foreignKeysUpdateInfo, _indicesUpdateInfo);
                TableInfo _existingUpdateInfo = TableInfo.read(_db, "update_info");
                if (! _infoUpdateInfo.equals(_existingUpdateInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle update_info(xyz.valrevan.radiline.data.db.DBUpdateInfo).\n"
                            + " Expected:\n" + _infoUpdateInfo + "\n"
                            + " Found:\n" + _existingUpdateInfo);
                }
            }

            // Runs before migrations start. Every trigger name is read into a list, and the cursor
            // is closed in finally before any DROP runs, so no statement changes sqlite_master
            // while it is being read. Only names starting with room_fts_content_sync_ are dropped;
            // all other triggers stay.
            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drop leftover FTS content sync triggers
                List<String> _dropSql = new ArrayList<String>();
                Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _dropSql.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _trigger : _dropSql) {
                    if (_trigger.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS ".concat(String.valueOf(_trigger)));
                    }
                }
            }
        }, "d97af842eed95bbc74a62da576ba95e2", "77155394212587a4a28ff09c41b3b165");
        final Context context = config.context;
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(config.name);
        builder.callback(_openCallback);
        if (_openCallback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        // A null context ends the open with IllegalArgumentException before any helper is
        // created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        // The factory carried in the Room configuration picks the SQLite implementation; the
        // helper it returns has not opened the file yet.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(configuration);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so only the four named tables are observed;
        // the names must match the tables created in createAllTables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "station","genre","tune_in","update_info");
    }

    /**
     * Deletes every row inside one transaction. If any DELETE throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back, so either all four tables are emptied or none are.
     * The table definitions and room_master_table are left in place, and getWritableDatabase opens
     * the file first if it is not yet open.
     */
    @Override
    public final void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `station`");
            _db.execSQL("DELETE FROM `genre`");
            _db.execSQL("DELETE FROM `tune_in`");
            _db.execSQL("DELETE FROM `update_info`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Double-checked locking: the unlocked read returns the instance once it is set, and the null
     * check is repeated under the lock so two threads arriving together still create only one
     * StationDaoImpl. The three accessors below repeat the same pattern.
     */
    @Override
    public final StationDao stationDao() {
        if (_stationDao != null) {
            return _stationDao;
        } else {
            synchronized(this) {
                if(_stationDao == null) {
                    _stationDao = new StationDaoImpl(this);
                }
                return _stationDao;
            }
        }
    }

    @Override
    public final GenreDao genreDao() {
        if (_genreDao != null) {
            return _genreDao;
        } else {
            synchronized(this) {
                if(_genreDao == null) {
                    _genreDao = new GenreDaoImpl(this);
                }
                return _genreDao;
            }
        }
    }

    @Override
    public final TuneInDao tuneInDao() {
        if (_tuneInDao != null) {
            return _tuneInDao;
        } else {
            synchronized(this) {
                if(_tuneInDao == null) {
                    _tuneInDao = new TuneInDaoImpl(this);
                }
                return _tuneInDao;
            }
        }
    }

    @Override
    public final UpdateInfoDao updateInfoDao() {
        if (_updateInfoDao != null) {
            return _updateInfoDao;
        } else {
            synchronized(this) {
                if(_updateInfoDao == null) {
                    _updateInfoDao = new UpdateInfoDaoImpl(this);
                }
                return _updateInfoDao;
            }
        }
    }
}
