// Stand-in for the Map8 place and route service behind Map8Service: it can't be reached here, so
// this plain server on 127.0.0.1 answers from stubs/map8/places.tsv and straight-line routes.
package map8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Map8StandIn {
    /** Metres per second by travel mode. */
    private static final Map<String, Double> SPEEDS = Map.of("car", 30 / 3.6, "foot", 5 / 3.6);

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();

    private Map8StandIn() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/map8/places.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on a free port and points Map8Client at it (garrovia.map8.url). */
    public static Map8StandIn start() {
        try {
            Map8StandIn map8 = new Map8StandIn();
            System.setProperty("garrovia.map8.url", "http://127.0.0.1:" + map8.server.getAddress().getPort() + "/");
            return map8;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        String path = decode(ex.getRequestURI().getRawPath());
        Object answer = null;
        if (path.equals("/v2/place/autocomplete") && q.containsKey("input")) {
            answer = autocomplete(q.get("input"), q.get("location"));
        } else if (path.equals("/v2/place/details/json")) {
            answer = details(q.get("placeid"), "true".equals(q.get("postcode")));
        } else if (path.startsWith("/route/")) {
            answer = route(path.substring("/route/".length()));
        }
        byte[] body = gson.toJson(answer != null ? answer : Map.of("status", "NOT_FOUND")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Places whose name holds the input, nearest to "lat,lng" first. */
    private Object autocomplete(String input, String location) {
        String[] at = location == null ? new String[]{"0", "0"} : location.split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        List<String[]> found = new ArrayList<>();
        for (String[] p : places) {
            if (p[1].toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> meters(lat, lng, Double.parseDouble(p[5]), Double.parseDouble(p[6]))));
        List<Object> predictions = new ArrayList<>();
        for (String[] p : found) predictions.add(obj("place_id", p[0], "name", p[1], "town", p[2], "city", p[3]));
        return obj("status", "OK", "predictions", predictions);
    }

    private Object details(String placeId, boolean postcode) {
        for (String[] p : places) {
            if (!p[0].equals(placeId)) continue;
            Map<String, Object> result = obj("place_id", p[0], "name", p[1], "formatted_address", p[7],
                    "geometry", obj("location", obj("lat", Double.parseDouble(p[5]), "lng", Double.parseDouble(p[6]))));
            if (postcode) result.put("postcode", p[4]);
            return obj("status", "OK", "result", result);
        }
        return null;
    }

    /** "{mode}/{lng,lat;lng,lat}.json": the straight path, its length and the time at the mode's speed. */
    private Object route(String rest) {
        String[] parts = rest.split("/", 2);
        Double speed = SPEEDS.get(parts[0]);
        if (speed == null || parts.length < 2 || !parts[1].endsWith(".json")) return null;
        String[] ends = parts[1].substring(0, parts[1].length() - ".json".length()).split(";");
        if (ends.length != 2) return null;
        String[] a = ends[0].split(","), b = ends[1].split(",");
        double lng1 = Double.parseDouble(a[0]), lat1 = Double.parseDouble(a[1]);
        double lng2 = Double.parseDouble(b[0]), lat2 = Double.parseDouble(b[1]);
        double distance = meters(lat1, lng1, lat2, lng2);
        String geometry = encode(new double[][]{{lat1, lng1}, {lat2, lng2}});
        return obj("code", "Ok", "routes", List.of(obj("geometry", geometry, "distance", distance, "duration", distance / speed)));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Encoded polyline (precision 1e5) of the points. */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
