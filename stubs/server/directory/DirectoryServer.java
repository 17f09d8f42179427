// Stand-in for the radio directory, which can't be reached here: a plain JDK HTTP server on
// localhost that answers the directory routes the app calls, in the directory's XML, from the
// data file stubs/directory.txt (filtered, sorted by listeners and paged on each request).
// Run: java stubs/server/directory/DirectoryServer.java PORT [DATA_FILE]
package directory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Genre and station records are read once, in the constructor, from the pipe-separated file into
 * lists that requests afterwards only read: field 1 is the record's id, and field 2 is the parent
 * id ("0" for a primary genre) or the station's genre id. handle picks a route by exact path plus
 * any required query key, builds the XML through genreList or stationList, and answers 404
 * otherwise, including for an xspf request whose id matches no station.
 */
public final class DirectoryServer {
    private final List<String[]> genres = new ArrayList<>();
    private final List<String[]> stations = new ArrayList<>();
    private final Map<String, String> tuneIns = new java.util.LinkedHashMap<>();

    private DirectoryServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "tunein" -> tuneIns.put(f[1], f[2]);
                case "genre" -> genres.add(f);
                case "station" -> stations.add(f);
                default -> throw new IOException("Unknown record: " + line);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/directory.txt"));
    }

    /** Starts the server on localhost; port 0 takes a free one (see getAddress()). */
    public static HttpServer start(int port, Path data) throws IOException {
        DirectoryServer directory = new DirectoryServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", directory::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/genre/primary")) {
            body = genreList(g -> g[2].equals("0"));
        } else if (path.equals("/genre/secondary") && query.containsKey("parentid")) {
            body = genreList(g -> g[2].equals(query.get("parentid")));
        } else if (path.equals("/station/advancedsearch") && query.containsKey("genre_id")) {
            body = "<response><statusCode>200</statusCode><statusText>Ok</statusText><data>"
                    + stationList(s -> s[2].equals(query.get("genre_id")), query.get("limit"))
                    + "</data></response>";
        } else if (path.equals("/legacy/Top500")) {
            body = stationList(s -> true, query.get("limit"));
        } else if (path.equals("/legacy/stationsearch") && query.containsKey("search")) {
            String text = query.get("search").toLowerCase();
            body = stationList(s -> s[3].toLowerCase().contains(text), query.get("limit"));
        } else if (path.equals(tuneIns.get("base-xspf")) && findStation(query.get("id")) != null) {
            String[] station = findStation(query.get("id"));
            body = "<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\"><trackList><track><location>"
                    + escape(station[8]) + "</location><title>" + escape(station[3]) + "</title></track></trackList></playlist>";
        } else {
            send(exchange, 404, "<error>Not found</error>");
            return;
        }
        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private String genreList(Predicate<String[]> filter) {
        StringBuilder xml = new StringBuilder("<response><statusCode>200</statusCode><statusText>Ok</statusText><data><genrelist>");
        for (String[] g : genres) {
            if (!filter.test(g)) continue;
            boolean hasChildren = genres.stream().anyMatch(child -> child[2].equals(g[1]));
            xml.append("<genre id=\"").append(g[1]).append("\" parentid=\"").append(g[2]).append("\" name=\"")
                    .append(escape(g[3])).append("\" haschildren=\"").append(hasChildren).append("\"/>");
        }
        return xml.append("</genrelist></data></response>").toString();
    }

    // limit is "offset,count" or "count"
    private String stationList(Predicate<String[]> filter, String limit) {
        int offset = 0, count = Integer.MAX_VALUE;
        if (limit != null) {
            String[] parts = limit.split(",");
            offset = parts.length > 1 ? Integer.parseInt(parts[0]) : 0;
            count = Integer.parseInt(parts[parts.length - 1]);
        }
        StringBuilder xml = new StringBuilder("<stationlist><tunein");
        tuneIns.forEach((base, resource) -> xml.append(' ').append(base).append("=\"").append(escape(resource)).append('"'));
        xml.append("/>");
        stations.stream().filter(filter)
                .sorted(Comparator.comparingInt((String[] s) -> Integer.parseInt(s[6])).reversed())
                .skip(offset).limit(count)
                .forEach(s -> xml.append("<station name=\"").append(escape(s[3])).append("\" mt=\"").append(escape(s[4]))
                        .append("\" id=\"").append(s[1]).append("\" br=\"").append(s[5])
                        .append("\" genre=\"").append(escape(genreName(s[2]))).append("\" ct=\"").append(escape(s[7]))
                        .append("\" lc=\"").append(s[6]).append("\"/>"));
        return xml.append("</stationlist>").toString();
    }

    private String genreName(String id) {
        return genres.stream().filter(g -> g[1].equals(id)).map(g -> g[3]).findFirst().orElse("");
    }

    private String[] findStation(String id) {
        return stations.stream().filter(s -> s[1].equals(id)).findFirst().orElse(null);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
