package xyz.valrevan.radiline.data.db;

import androidx.room.RoomDatabase;

/**
 * Room database exposing one DAO per table; Companion holds only a private constructor.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract StationDao stationDao();

    public abstract GenreDao genreDao();

    public abstract TuneInDao tuneInDao();

    public abstract UpdateInfoDao updateInfoDao();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
