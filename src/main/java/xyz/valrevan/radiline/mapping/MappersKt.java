/*
 * Converts Shoutcast API responses and database rows into the app's Station and Genre models, and
 * converts API responses into database rows. The model mappings keep only the fields the models
 * hold. The row mappings copy the wider set of response fields the tables store.
 */
package xyz.valrevan.radiline.mapping;

import xyz.valrevan.radiline.data.db.DBGenre;
import xyz.valrevan.radiline.data.db.DBStation;
import xyz.valrevan.radiline.data.db.DBTuneIn;
import xyz.valrevan.radiline.data.shoutcast.GenreResponse;
import xyz.valrevan.radiline.data.shoutcast.StationResponse;
import xyz.valrevan.radiline.data.shoutcast.TuneInResponse;

public final class MappersKt {
    public static final Station stationFromResponse(StationResponse resp) {
        // Only id, name, listeners and bitrate are kept; the other response fields are dropped.
        return new Station(resp.id, resp.name, resp.listeners, resp.bitrate);
    }

    public static final Genre genreFromResponse(GenreResponse resp) {
        return new Genre(resp.id, resp.name, resp.hasChildren);
    }

    public static final Genre genreFromDB(DBGenre dbGenre) {
        return new Genre(dbGenre.getId(), dbGenre.getName(), dbGenre.getHasChildren());
    }

    public static final Station stationFromDB(DBStation dbStation) {
        // Fills the same four Station fields as stationFromResponse, so a model built from cache
        // matches one built from the API.
        return new Station(dbStation.getId(), dbStation.getName(), dbStation.getNumberListeners(), dbStation.getBitRate());
    }

    // The row is stamped with the current time
    public static final DBStation stationResponseToDB(StationResponse resp, Long genreId) {
        // The caller supplies genreId, while the response's own genre field is stored separately.
        return new DBStation(resp.id, genreId, resp.name, resp.mt, resp.bitrate, resp.genre, resp.ct,
                resp.listeners, resp.website, System.currentTimeMillis());
    }

    // The row is stamped with the current time
    public static final DBGenre genreResponseToDB(GenreResponse resp) {
        return new DBGenre(resp.id, resp.parentId, resp.name, resp.hasChildren, System.currentTimeMillis());
    }

    public static final DBTuneIn tuneInResponseToDB(TuneInResponse resp) {
        // Only base and resource are kept from the response, along with the time of mapping.
        return new DBTuneIn(resp.base, resp.resource, System.currentTimeMillis());
    }
}
