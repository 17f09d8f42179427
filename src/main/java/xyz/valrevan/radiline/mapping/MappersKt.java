package xyz.valrevan.radiline.mapping;

import xyz.valrevan.radiline.data.db.DBGenre;
import xyz.valrevan.radiline.data.db.DBStation;
import xyz.valrevan.radiline.data.shoutcast.GenreResponse;
import xyz.valrevan.radiline.data.shoutcast.StationResponse;

/**
 * Maps between network, database and domain types. The domain types keep only a few fields, while
 * the database rows keep all of them.
 */
public final class MappersKt {
    public static final Station stationFromResponse(StationResponse resp) {
        return new Station(resp.id, resp.name, resp.listeners, resp.bitrate);
    }

    public static final Genre genreFromResponse(GenreResponse resp) {
        return new Genre(resp.id, resp.name, resp.hasChildren);
    }

    public static final Genre genreFromDB(DBGenre dbGenre) {
        return new Genre(dbGenre.getId(), dbGenre.getName(), dbGenre.getHasChildren());
    }

    public static final Station stationFromDB(DBStation dbStation) {
        return new Station(dbStation.getId(), dbStation.getName(), dbStation.getNumberListeners(), dbStation.getBitRate());
    }

    // The trailing mask leaves the tenth argument at the constructor's default value
    public static final DBStation stationResponseToDB(StationResponse resp, Long genreId) {
        // The mask 512 is 2^9, so it sets only bit 9, which picks the tenth argument. The 0L
        // passed there is therefore replaced.
        return new DBStation(resp.id, genreId, resp.name, resp.mt, resp.bitrate, resp.ct, resp.genre,
                resp.listeners, resp.website, 0L, 512, null);
    }

    // The trailing mask leaves the fifth argument at the constructor's default value
    public static final DBGenre genreResponseToDB(GenreResponse resp) {
        // The mask 16 is 2^4, which picks the fifth argument, so the 0L passed there is replaced.
        return new DBGenre(resp.id, resp.parentId, resp.name, resp.hasChildren, 0L, 16, null);
    }
}
