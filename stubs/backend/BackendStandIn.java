// Stand-in for the scooter-rental backend behind GarroviaApiService: the real one commands the
// scooters and can't be had here, so this plain in-memory server on 127.0.0.1 answers its paths.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * State lives in memory and every answer is computed from what was sent before. Start it with
 * {@link #start()} before GarroviaApi is first used; tests use the hooks at the end.
 */
public final class BackendStandIn {
    private static final long RESERVE_MS = 10 * 60_000L, CODE_MS = 5 * 60_000L;
    private static final String VERSION = "v2.1";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<String[]> seed = new ArrayList<>();
    private final Random random = new Random();

    private long clockBase, clockOffset, nextId;
    private String apiVersion;
    private String lastCode;
    private final List<String> resetMails = new ArrayList<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, Scooter> scooters = new LinkedHashMap<>();
    private final Map<Long, Trip> trips = new LinkedHashMap<>();

    static final class Account {
        long id;
        String key, email, password, source, created, referralCode, referredBy, code, codeCreated, idValidated = "NONE";
        boolean sms;
        int codeCount, examCount;
        long codeExpires, examCoupon;
        final Map<String, Object> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final List<Map<String, Object>> points = new ArrayList<>(), eventCoupons = new ArrayList<>(), rentals = new ArrayList<>(), cards = new ArrayList<>();
        /** The account's last reservation of each scooter, by scooter id. */
        final Map<Long, Map<String, Object>> reservations = new LinkedHashMap<>();
    }

    static final class Scooter {
        long id, rule, corporate, reservedBy, reservedUntil, rider;
        String plate, status = "FREE";
        double lat, lng, mileage;
        int power;
        boolean unlocked, lightOn;
    }

    static final class Trip {
        long id, user, scooter, rule, started, ended;
        String plate, postal = "", status = "UNPAID", type = "TRIP";
        double lat0, lng0, lat1, lng1, price, discount, paid;
        long distance;
        final List<Map<String, Object>> payments = new ArrayList<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    private static final class Reply {
        int code;
        byte[] body = new byte[0];
        String type = "application/json";
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    private BackendStandIn() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/backend/seed.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("#")) seed.add(line.split("\t"));
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on a free port and points GarroviaApi at it (garrovia.api.url). */
    public static BackendStandIn start() {
        try {
            BackendStandIn backend = new BackendStandIn();
            System.setProperty("garrovia.api.url", backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/" + VERSION + "/";
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = handle(ex);
        } catch (RuntimeException e) {
            reply = json(500, obj("error", String.valueOf(e)));
        }
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private synchronized Reply handle(HttpExchange ex) throws IOException {
        long now = now();
        for (Scooter s : scooters.values()) {
            if ("RESERVED".equals(s.status) && s.reservedUntil <= now) s.status = "FREE";
        }
        String[] parts = ex.getRequestURI().getRawPath().split("/", 4); // "", api, version, rest
        if (parts.length < 4 || !"api".equals(parts[1])) return status(404);
        if (!parts[2].equals(apiVersion)) {
            Reply moved = status(302);
            moved.headers.put("Location", "/api/" + apiVersion + "/" + parts[3]);
            return moved;
        }
        Map<String, String> q = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        List<Long> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(ex.getRequestMethod());
        for (String seg : parts[3].split("/")) {
            boolean number = seg.matches("\\d+");
            if (number) ids.add(Long.parseLong(seg));
            route.append(route.length() == ex.getRequestMethod().length() ? " " : "/").append(number ? "{}" : seg);
        }
        long id = ids.isEmpty() ? 0 : ids.get(0);
        String r = route.toString();
        switch (r) {
            case "POST account/register": return register(map(body));
            case "POST account/login": {
                Map<String, Object> m = map(body);
                Account a = byKey("email:" + m.get("email"));
                return a != null && a.password.equals(m.get("password")) ? signIn(a) : status(401);
            }
            case "POST account/google": return social("google", q.get("token"));
            case "POST account/facebook": return social("facebook", q.get("token"));
            case "POST account/line": {
                Map<String, Object> m = map(body);
                if (!("line:" + m.get("userId")).equals(m.get("statusMessage"))) return status(401);
                Account a = byKey("line:" + m.get("userId"));
                if (a == null) {
                    a = newAccount("line:" + m.get("userId"), str(m.get("email")), null, "line");
                    a.fields.put("surname", str(m.get("displayName")));
                    a.fields.put("avatar", str(m.get("pictureUrl")));
                }
                return signIn(a);
            }
            case "POST account/password/reset": {
                Account a = byKey("email:" + q.get("email"));
                if (a != null) resetMails.add(a.email);
                return a == null ? status(404) : json(200, obj("email", a.email));
            }
        }
        Account a = null;
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String c : cookies == null ? List.<String>of() : cookies) {
            for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals("session") && kv.length > 1 && sessions.containsKey(kv[1])) a = accounts.get(sessions.get(kv[1]));
            }
        }
        if (a == null) return status(401);
        return authed(a, r, id, q, body, ex.getRequestHeaders().getFirst("Content-Type"), now);
    }

    private Reply authed(Account a, String r, long id, Map<String, String> q, byte[] body, String contentType, long now) {
        Scooter s = scooters.get(id);
        Trip t = trips.get(id);
        if (t != null && t.user != a.id) t = null;
        switch (r) {
            // account
            case "POST account/logout":
                sessions.values().removeIf(v -> v == a.id);
                return status(204);
            case "DELETE account/me":
                sessions.values().removeIf(v -> v == a.id);
                accounts.remove(a.id);
                return status(204);
            case "GET account/me": {
                Map<String, Object> me = obj("profile", profile(a));
                for (Scooter sc : scooters.values()) {
                    if (sc.rider == a.id || ("RESERVED".equals(sc.status) && sc.reservedBy == a.id)) me.put("scooter", scooterJson(sc, null));
                }
                for (Trip tr : trips.values()) {
                    if (tr.user != a.id) continue;
                    if (tr.ended == 0) me.put("trip", tripJson(tr));
                    else if (owed(tr)) me.put("payment", obj("id", tr.id, "trip", tr.id, "user", a.id, "price", tr.price, "paid", tr.paid, "status", tr.status, "type", "TRIP", "gateway", ""));
                }
                return json(200, me);
            }
            case "PUT account/me": {
                Map<String, Object> m = map(body);
                Object phone = m.get("phone");
                if (phone != null && !"".equals(phone)) {
                    for (Account other : accounts.values()) {
                        if (other != a && phone.equals(other.fields.get("phone"))) return json(417, obj("code", 417));
                    }
                    if (!phone.equals(a.fields.get("phone"))) a.sms = false;
                }
                for (String k : Arrays.asList("id", "email", "sms", "verified", "loginSource", "idValidated", "created", "corporates")) m.remove(k);
                a.fields.putAll(m);
                return json(200, profile(a));
            }
            case "PUT account/me/mobile":
                a.fields.putAll(map(body));
                return status(204);
            case "POST account/password/change": {
                Map<String, Object> m = map(body);
                if (a.password == null || !a.password.equals(m.get("currentPassword")) || str(m.get("newPassword")).length() < 6) return status(422);
                a.password = (String) m.get("newPassword");
                return status(204);
            }
            case "GET account/me/verification":
                // No code sent yet: nothing to report (the app reads Expired of any record it gets).
                if (a.codeCreated == null) return status(404);
                return json(200, obj("Id", "" + a.id, "Count", "" + a.codeCount, "Created", a.codeCreated, "Updated", a.codeCreated,
                        "Expired", iso(a.codeExpires), "Response", a.sms ? "VERIFIED" : a.code == null ? "NONE" : "SENT"));
            case "POST account/me/verification":
                // As the app reads it: 200 already verified, 201 code sent, 423 send limit (3).
                if (a.sms) return status(200);
                if (a.codeCount >= 3) return status(423);
                a.code = lastCode = String.format("%06d", random.nextInt(1_000_000));
                a.codeCount++;
                a.codeCreated = iso(now);
                a.codeExpires = now + CODE_MS;
                return status(201);
            case "PUT account/me/verification":
                // 208: verified before; 200: this code verifies the number.
                if (a.sms) return status(208);
                if (a.code == null || now > a.codeExpires || !a.code.equals(q.get("code"))) return status(422);
                a.sms = true;
                a.code = null;
                return status(200);
            case "GET account/corporate":
                return json(200, new ArrayList<>());
            case "GET account/me/payment/token":
                return json(200, a.cards);
            case "DELETE account/me/payment/token/{}":
                return a.cards.removeIf(c -> c.get("id").equals(id)) ? status(204) : status(404);
            case "GET account/loveCode": {
                List<Object> list = new ArrayList<>();
                for (String[] row : rows("lovecode")) list.add(obj("code", Integer.parseInt(row[1]), "name", row[2]));
                return json(200, list);
            }
            // documents
            case "POST account/file":
                a.files.put(q.get("type"), filePart(body, contentType));
                return status(204);
            case "GET account/file":
                return a.files.containsKey(q.get("type")) ? bytes(a.files.get(q.get("type"))) : status(404);
            case "GET account/files": {
                List<Object> list = new ArrayList<>();
                for (String type : a.files.keySet()) list.add(obj("type", type));
                return json(200, list);
            }
            case "PUT account/files":
                if (a.files.isEmpty()) return status(422);
                a.idValidated = q.get("idValidated");
                return status(204);
            // points, coupons, events, rentals, referral, exam
            case "GET account/promotion": {
                if ("true".equals(q.get("sum"))) return json(200, obj("remain", balance(a, now)));
                int page = Integer.parseInt(q.getOrDefault("page", "0")), size = Integer.parseInt(q.getOrDefault("size", "20"));
                List<Map<String, Object>> list = a.points;
                return json(200, new ArrayList<>(list.subList(Math.min(page * size, list.size()), Math.min(page * size + size, list.size()))));
            }
            case "GET account/promotion/{}":
                for (Map<String, Object> p : a.points) if (((Number) p.get("id")).longValue() == id) return json(200, p);
                return status(404);
            case "POST account/promotion": {
                String[] row = row("promo", q.get("code"));
                if (row == null) return status(404);
                for (Map<String, Object> p : a.points) if (row[1].equals(p.get("code"))) return status(409);
                addPoints(a, Long.parseLong(row[2]), row[3], now).put("code", row[1]);
                return status(204);
            }
            case "GET account/event": {
                List<Object> list = new ArrayList<>();
                for (String[] row : rows("event")) list.add(event(row, now));
                return json(200, list);
            }
            case "POST account/event/{}/coupon": {
                String[] row = row("event", "" + id);
                if (row == null) return json(404, obj("code", 404));
                for (Map<String, Object> c : a.eventCoupons) if (c.get("eventId").equals(id)) return json(200, c);
                Map<String, Object> c = obj("id", ++nextId, "eventId", id, "description", row[3], "coupon", "EV" + id + "-" + a.id,
                        "discount", Integer.parseInt(row[4]), "created", iso(now), "expired", iso(now + 30L * 86_400_000));
                a.eventCoupons.add(c);
                return json(200, c);
            }
            case "GET account/rental":
                return json(200, a.rentals);
            case "POST account/rental": {
                String[] row = row("rental", q.get("code"));
                if (row == null) return status(404);
                for (Map<String, Object> rc : a.rentals) if (((Number) rc.get("remain")).intValue() > 0) return status(409);
                int rides = Integer.parseInt(row[2]), pct = Integer.parseInt(row[3]);
                Map<String, Object> rc = obj("id", ++nextId, "userId", a.id, "rental", id, "total", rides, "remain", rides, "discount", pct,
                        "percentage", pct, "description", row[5], "created", iso(now), "started", iso(now), "updated", iso(now),
                        "ended", iso(now + Long.parseLong(row[4]) * 86_400_000));
                a.rentals.add(rc);
                return json(200, rc);
            }
            case "GET account/me/referral":
                return json(200, obj("referralCode", a.referralCode));
            case "POST account/register/referral": {
                Account owner = null;
                for (Account o : accounts.values()) if (o.referralCode.equals(q.get("code"))) owner = o;
                if (owner == null) return status(404);
                if (owner == a || a.referredBy != null) return status(500); // the app reads 500 as "already used"
                a.referredBy = owner.referralCode;
                long pts = Long.parseLong(row("referral", null)[1]);
                addPoints(a, pts, "Referral", now);
                addPoints(owner, pts, "Referral", now);
                return status(204);
            }
            case "PUT account/me/exam": {
                String[] row = row("exam", null);
                if (a.examCoupon != 0 || a.examCount >= 2) return status(409);
                a.examCount++;
                if (row[1].equals(q.get("code"))) a.examCoupon = ((Number) addPoints(a, Long.parseLong(row[2]), "Knowledge test", now).get("id")).longValue();
                return status(204);
            }
            case "GET account/me/exam":
                if (a.examCount == 0) return status(404); // no result before the first try: the app then shows the questions
                return json(200, obj("rewarded", a.examCoupon != 0, "code", a.examCoupon, "count", a.examCount));
            // map: areas, zones, prices
            case "GET account/area": {
                double lat = Double.parseDouble(q.get("lat0")), lng = Double.parseDouble(q.get("lng0"));
                List<Object> list = new ArrayList<>();
                for (String[] row : rows("area")) {
                    if (inBox(row, 3, lat, lng)) list.add(obj("id", Long.parseLong(row[1]), "region", Long.parseLong(row[1]), "name", row[2], "description", row[2], "updated", iso(now)));
                }
                return json(200, list);
            }
            case "GET account/service": {
                double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
                List<Object> list = new ArrayList<>();
                for (String[] row : rows("area")) if (inBox(row, 3, lat, lng)) list.add(obj("id", Long.parseLong(row[1]), "name", row[2]));
                return json(200, list);
            }
            case "GET account/area/{}/parking": {
                List<Object> zones = new ArrayList<>();
                for (String[] row : rows("zone")) {
                    if (Long.parseLong(row[2]) != id) continue;
                    double s0 = Double.parseDouble(row[4]), w = Double.parseDouble(row[5]), n = Double.parseDouble(row[6]), e = Double.parseDouble(row[7]);
                    List<Integer> corporates = new ArrayList<>(); // the corporate scooters within the zone, as the app reads them
                    for (Scooter sc : scooters.values()) if (sc.corporate != 0 && inBox(row, 4, sc.lat, sc.lng)) corporates.add((int) sc.id);
                    zones.add(obj("id", Long.parseLong(row[1]), "regions", List.of(id), "scooterType", List.of(1), "corporates", corporates,
                            "promotion", 0, "discount", Double.parseDouble(row[3]), "recommended", Double.parseDouble(row[3]) > 0, "note", row[8],
                            "zone", List.of(List.of(w, s0), List.of(e, s0), List.of(e, n), List.of(w, n), List.of(w, s0))));
                }
                return json(200, obj("data", zones));
            }
            case "GET account/price/{}": {
                String[] row = row("price", "" + id);
                return row == null ? status(404) : json(200, obj("Id", id, "PriceType", "PERIOD", "Basic", Integer.parseInt(row[2]),
                        "IncludedPeriod", Integer.parseInt(row[3]), "PeriodRate", Double.parseDouble(row[4]), "IncludedDistance", 0,
                        "DistanceRate", 0, "OutZoneFee", 0, "Created", iso(0), "Updated", iso(0)));
            }
            case "GET account/price/{}/period":
                return row("price", "" + id) == null ? status(404) : json(200, new ArrayList<>());
            case "GET internal/trip/priceEstimation": {
                long secs = Long.parseLong(q.getOrDefault("duration", "0s").replace("s", ""));
                return json(200, obj("price", price(1, secs * 1000), "discount", 0, "promotionId", 1));
            }
            // scooters
            case "GET user/scooter": {
                double lat = Double.parseDouble(q.get("locLat")), lng = Double.parseDouble(q.get("locLng"));
                List<Object> list = new ArrayList<>();
                for (Scooter sc : scooters.values()) {
                    if (sc.lat >= Double.parseDouble(q.get("swLat")) && sc.lat <= Double.parseDouble(q.get("neLat"))
                            && sc.lng >= Double.parseDouble(q.get("swLng")) && sc.lng <= Double.parseDouble(q.get("neLng"))) {
                        list.add(scooterJson(sc, new double[]{lat, lng}));
                    }
                }
                return json(200, obj("scooters", list));
            }
            case "GET user/scooter/{}":
                return s == null ? status(404) : json(200, scooterJson(s, null));
            case "PUT user/scooter/{}/reserve":
                if (s == null) return status(404);
                if (!a.sms) return status(403);
                if (!"FREE".equals(s.status) || busy(a)) return status(409);
                s.status = "RESERVED";
                s.reservedBy = a.id;
                s.reservedUntil = now + RESERVE_MS;
                a.reservations.put(s.id, obj("scooter", s.id, "reserved", iso(now)));
                return status(204);
            case "DELETE user/scooter/{}/reserve":
                if (s == null) return status(404);
                if (!"RESERVED".equals(s.status) || s.reservedBy != a.id) return status(409);
                s.status = "FREE";
                return status(204);
            case "PUT user/scooter/{}/status": {
                if (s == null) return status(404);
                String type = q.getOrDefault("type", "");
                boolean riding = s.rider == a.id, reserved = "RESERVED".equals(s.status) && s.reservedBy == a.id;
                // The reason for a cancelled reservation comes after it: it goes on the rider's last reservation of the scooter.
                Map<String, Object> last = type.equals("location_trigger") && q.containsKey("reason") ? a.reservations.get(s.id) : null;
                if (!riding && last == null && !(reserved && !type.equals("unlock") && !type.equals("trunk"))) return status(409);
                switch (type) {
                    case "lock": s.unlocked = false; break;
                    case "unlock": s.unlocked = true; break;
                    case "flash": s.lightOn = true; break;
                    case "location_trigger": if (last != null) last.put("reason", q.get("reason")); break;
                    case "whistle": case "buzzer": case "trunk": break;
                    default: return status(422);
                }
                return status(204);
            }
            case "GET user/scooter/{}/status":
                return s == null ? status(404) : json(200, obj("reported", iso(now), "id", s.id, "power", s.power, "unlocked", s.unlocked,
                        "lightOn", s.lightOn, "mileage", s.mileage, "acc", s.unlocked));
            // trips
            case "POST user/trip": {
                Scooter sc = scooters.get(Long.parseLong(q.getOrDefault("scooter", "0")));
                if (sc == null) return status(404);
                if (!a.sms) return status(403);
                boolean mine = "RESERVED".equals(sc.status) && sc.reservedBy == a.id;
                if (!(mine || ("FREE".equals(sc.status) && !busy(a)))) return status(409);
                for (Trip tr : trips.values()) if (tr.user == a.id && owed(tr)) return status(402);
                Trip tr = new Trip();
                tr.id = ++nextId;
                tr.user = a.id;
                tr.scooter = sc.id;
                tr.plate = sc.plate;
                tr.rule = sc.rule;
                tr.started = now;
                tr.lat0 = Double.parseDouble(q.get("lat"));
                tr.lng0 = Double.parseDouble(q.get("lng"));
                trips.put(tr.id, tr);
                sc.status = "RIDING";
                sc.rider = a.id;
                sc.unlocked = true;
                return json(200, tripJson(tr));
            }
            case "GET user/trip": {
                List<Object> list = new ArrayList<>();
                List<Trip> mine = new ArrayList<>();
                for (Trip tr : trips.values()) if (tr.user == a.id && (!"true".equals(q.get("unpaid")) || owed(tr))) mine.add(0, tr);
                int page = Integer.parseInt(q.getOrDefault("page", "0")), size = Integer.parseInt(q.getOrDefault("size", "1000"));
                for (Trip tr : mine.subList(Math.min(page * size, mine.size()), Math.min(page * size + size, mine.size()))) list.add(tripJson(tr));
                return json(200, list);
            }
        }
        if (t == null) return status(404);
        switch (r) {
            case "GET user/trip/{}":
                return json(200, tripJson(t));
            case "PUT user/trip/{}": {
                if (t.ended != 0) return status(409);
                Map<String, Object> m = map(body);
                Map<?, ?> finish = (Map<?, ?>) m.get("finishPoint");
                t.ended = now;
                t.lat1 = ((Number) finish.get("lat")).doubleValue();
                t.lng1 = ((Number) finish.get("lng")).doubleValue();
                t.distance = ((Number) m.getOrDefault("distance", 0)).longValue();
                t.postal = str(m.get("postal"));
                t.price = price(t.rule, t.ended - t.started);
                for (Map<String, Object> rc : a.rentals) {
                    if (((Number) rc.get("remain")).intValue() > 0 && Instant.parse((String) rc.get("ended")).toEpochMilli() > now) {
                        t.discount = Math.round(t.price * ((Number) rc.get("discount")).doubleValue()) / 100.0;
                        rc.put("remain", ((Number) rc.get("remain")).intValue() - 1);
                        break;
                    }
                }
                if (t.price - t.discount <= 0) t.status = "SUCCESS";
                Scooter sc = scooters.get(t.scooter);
                sc.status = "FREE";
                sc.rider = 0;
                sc.unlocked = false;
                sc.lat = t.lat1;
                sc.lng = t.lng1;
                sc.mileage += t.distance / 1000.0;
                return json(200, tripJson(t));
            }
            case "GET user/trip/{}/price": {
                double price = t.ended == 0 ? price(t.rule, now - t.started) : t.price;
                return json(200, obj("price", price, "discount", t.discount, "total", price - t.discount));
            }
            case "GET user/trip/{}/payment":
                return json(200, t.payments);
            case "GET user/trip/{}/promotion": {
                List<Object> list = new ArrayList<>(List.of(obj("id", t.id, "tripId", t.id, "description", "Price rule " + t.rule, "type", "PRICERULE",
                        "discount", 0, "charge", t.price, "created", iso(t.started), "promotionId", t.rule)));
                if (t.discount > 0) list.add(obj("id", t.id + 1, "tripId", t.id, "description", "Rental coupon", "type", "RENTAL",
                        "discount", (int) Math.round(t.discount), "charge", 0, "created", iso(t.ended), "promotionId", 0));
                return json(200, list);
            }
            case "POST user/trip/{}/file":
                t.files.put(q.get("type"), filePart(body, contentType));
                return status(204);
            case "GET user/trip/{}/file":
                if ("TRIP_ROUTE_GEN_PIC".equals(q.get("type")) && t.ended != 0) return bytes(routePicture(t));
                return t.files.containsKey(q.get("type")) ? bytes(t.files.get(q.get("type"))) : status(404);
            case "POST user/trip/{}/promotion": {
                if (!owed(t)) return status(409);
                double due = t.price - t.discount - t.paid;
                if (balance(a, now) < due) return status(402);
                for (Map<String, Object> p : a.points) {
                    long take = (long) Math.min(((Number) p.get("remain")).longValue(), Math.ceil(due));
                    if (take <= 0 || Instant.parse((String) p.get("expired")).toEpochMilli() < now) continue;
                    p.put("remain", ((Number) p.get("remain")).longValue() - take);
                    p.put("updated", iso(now));
                    due -= take;
                }
                t.paid = t.price - t.discount;
                t.status = "SUCCESS";
                t.payments.add(obj("name", "garrovia", "method", "garrovia", "status", "SUCCESS"));
                return status(204);
            }
            case "GET user/trip/{}/line/reserve":
            case "GET user/trip/{}/jkos/entry":
            case "GET user/trip/{}/newebpay/reserve": {
                if (!owed(t)) return status(409);
                String gateway = r.contains("line") ? "line" : r.contains("jkos") ? "jkos" : "newebpay";
                t.payments.add(obj("name", gateway, "method", gateway, "status", "PENDING"));
                String url = baseUrl() + "pay/" + gateway + "/" + t.id;
                return json(200, obj("paymentUrl", url, "url", url, "data", "trip=" + t.id, "tripId", t.id));
            }
            case "POST user/trip/{}/newebpay/quick":
            case "POST user/trip/{}/pay2go/wallet":
                // No card or wallet can be charged here: the provider answers unpaid.
                return owed(t) ? status(402) : status(409);
        }
        return status(404);
    }

    // ---- model helpers

    private Reply register(Map<String, Object> m) {
        String email = str(m.get("email")), password = str(m.get("password"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.length() < 6) return status(422);
        if (byKey("email:" + email) != null) return status(409);
        Account a = newAccount("email:" + email, email, password, "local");
        a.fields.put("surname", str(m.get("surname")));
        a.fields.put("givenName", str(m.get("givenName")));
        return signIn(a);
    }

    private Reply social(String source, String token) {
        if (token == null || !token.startsWith(source + ":") || token.length() == source.length() + 1) return status(401);
        String email = token.substring(source.length() + 1);
        Account a = byKey(token);
        return signIn(a != null ? a : newAccount(token, email, null, source));
    }

    private Account newAccount(String key, String email, String password, String source) {
        Account a = new Account();
        a.id = ++nextId;
        a.key = key;
        a.email = email;
        a.password = password;
        a.source = source;
        a.created = iso(now());
        a.referralCode = "GRV" + a.id;
        accounts.put(a.id, a);
        return a;
    }

    private Account byKey(String key) {
        for (Account a : accounts.values()) if (a.key.equals(key)) return a;
        return null;
    }

    private Reply signIn(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a.id);
        Reply reply = json(200, profile(a));
        reply.headers.put("Set-Cookie", "session=" + token + "; Path=/; HttpOnly");
        return reply;
    }

    private Map<String, Object> profile(Account a) {
        Map<String, Object> p = obj("id", a.id, "email", a.email, "contactEmail", a.email, "surname", "", "givenName", "", "phone", "",
                "created", a.created, "modified", a.created, "sms", a.sms, "verified", a.sms, "loginSource", a.source,
                "idValidated", a.idValidated, "loveCode", 0, "corporates", new ArrayList<>());
        p.putAll(a.fields);
        return p;
    }

    private Map<String, Object> addPoints(Account a, long total, String description, long now) {
        Map<String, Object> p = obj("id", ++nextId, "description", description, "remain", total, "total", total,
                "created", iso(now), "started", iso(now), "updated", iso(now), "expired", iso(now + 365L * 86_400_000));
        a.points.add(p);
        return p;
    }

    private long balance(Account a, long now) {
        long sum = 0;
        for (Map<String, Object> p : a.points) {
            if (Instant.parse((String) p.get("expired")).toEpochMilli() >= now) sum += ((Number) p.get("remain")).longValue();
        }
        return sum;
    }

    private boolean busy(Account a) {
        for (Scooter sc : scooters.values()) if (sc.rider == a.id || ("RESERVED".equals(sc.status) && sc.reservedBy == a.id)) return true;
        return false;
    }

    private static boolean owed(Trip t) {
        return t.ended != 0 && !"SUCCESS".equals(t.status);
    }

    /** Basic fare covers the included minutes; each further started minute costs the rate. */
    private double price(long rule, long millis) {
        String[] row = row("price", "" + rule);
        long minutes = Math.max(1, (millis + 59_999) / 60_000);
        return Double.parseDouble(row[2]) + Math.max(0, minutes - Long.parseLong(row[3])) * Double.parseDouble(row[4]);
    }

    private Map<String, Object> scooterJson(Scooter s, double[] from) {
        Map<String, Object> m = obj("id", s.id, "plate", s.plate, "status", s.status, "location", obj("lat", s.lat, "lng", s.lng),
                "power", s.power, "model", 1, "unit", 1, "unitSerial", "U" + s.id, "corporate", s.corporate, "promotion", s.rule, "destParking", 0);
        for (String[] row : rows("area")) if (inBox(row, 3, s.lat, s.lng)) m.put("region", Long.parseLong(row[1]));
        if ("RESERVED".equals(s.status)) m.put("expired", iso(s.reservedUntil));
        if (from != null) m.put("distance", meters(from[0], from[1], s.lat, s.lng));
        return m;
    }

    private Map<String, Object> tripJson(Trip t) {
        Map<String, Object> m = obj("id", t.id, "scooter", t.scooter, "user", t.user, "plate", t.plate,
                "beginPoint", obj("lat", t.lat0, "lng", t.lng0), "started", iso(t.started), "updated", iso(t.ended == 0 ? t.started : t.ended),
                "type", t.type, "paymentStatus", t.ended == 0 ? "RIDING" : t.status, "note", "");
        if (t.ended != 0) {
            m.putAll(obj("finishPoint", obj("lat", t.lat1, "lng", t.lng1), "ended", iso(t.ended), "postal", t.postal, "distance", t.distance,
                    "price", t.price, "discount", t.discount, "total", t.price - t.discount, "paid", t.paid));
        }
        return m;
    }

    /** The route picture the backend draws: a line from the start to the end point. */
    private static byte[] routePicture(Trip t) {
        BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 120);
        double span = Math.max(Math.max(Math.abs(t.lat1 - t.lat0), Math.abs(t.lng1 - t.lng0)), 1e-6);
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(4));
        g.drawLine(100 - (int) (40 * (t.lng1 - t.lng0) / span), 60 + (int) (40 * (t.lat1 - t.lat0) / span),
                100 + (int) (40 * (t.lng1 - t.lng0) / span), 60 - (int) (40 * (t.lat1 - t.lat0) / span));
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private Map<String, Object> event(String[] row, long now) {
        return obj("id", Long.parseLong(row[1]), "name", row[2], "description", row[3], "image", "", "page", row[5],
                "started", iso(now - 86_400_000), "expired", iso(now + 30L * 86_400_000));
    }

    private static boolean inBox(String[] row, int from, double lat, double lng) {
        return lat >= Double.parseDouble(row[from]) && lng >= Double.parseDouble(row[from + 1])
                && lat <= Double.parseDouble(row[from + 2]) && lng <= Double.parseDouble(row[from + 3]);
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** The file's bytes from a one-part multipart/form-data body. */
    private static byte[] filePart(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        String boundary = contentType == null ? null : "\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        int end = boundary == null ? -1 : text.lastIndexOf(boundary);
        return start < 0 || end < start ? body : Arrays.copyOfRange(body, start + 4, end);
    }

    private List<String[]> rows(String kind) {
        List<String[]> list = new ArrayList<>();
        for (String[] row : seed) if (row[0].equals(kind)) list.add(row);
        return list;
    }

    private String[] row(String kind, String key) {
        for (String[] row : rows(kind)) if (key == null || row[1].equals(key)) return row;
        return null;
    }

    // ---- JSON helper

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(byte[] body) {
        Map<String, Object> m = body.length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        return m == null ? new HashMap<>() : m;
    }

    private Reply json(int code, Object value) {
        Reply reply = status(code);
        reply.body = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply bytes(byte[] data) {
        Reply reply = status(200);
        reply.body = data;
        reply.type = "application/octet-stream";
        return reply;
    }

    private static Reply status(int code) {
        Reply reply = new Reply();
        reply.code = code;
        return reply;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The stand-in's clock stands still between test hooks, so times and prices are exact. */
    private long now() {
        return clockBase + clockOffset;
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    // ---- test hooks

    /** Back to the seed: no accounts, sessions or trips; scooters free where the seed puts them. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        trips.clear();
        scooters.clear();
        clockBase = System.currentTimeMillis();
        clockOffset = 0;
        nextId = 1000;
        apiVersion = VERSION;
        lastCode = null;
        resetMails.clear();
        for (String[] row : rows("scooter")) {
            Scooter s = new Scooter();
            s.id = Long.parseLong(row[1]);
            s.plate = row[2];
            s.lat = Double.parseDouble(row[3]);
            s.lng = Double.parseDouble(row[4]);
            s.power = Integer.parseInt(row[5]);
            s.rule = Long.parseLong(row[6]);
            s.corporate = Long.parseLong(row[7]);
            scooters.put(s.id, s);
        }
    }

    /** The verification code last sent (as if by SMS) to any account. */
    public synchronized String lastVerificationCode() {
        return lastCode;
    }

    /** The addresses a password reset mail was sent to, oldest first. */
    public synchronized List<String> resetMailsSent() {
        return new ArrayList<>(resetMails);
    }

    /** The service asks the account for its identity documents (an operator's step). */
    public synchronized void requireIdCheck(String email) {
        byKey("email:" + email).idValidated = "REQUIRED";
    }

    /** A card the payment provider saved for the account (its card form is a web page). */
    public synchronized void saveCard(String email, String first, String last) {
        byKey("email:" + email).cards.add(obj("id", ++nextId, "cardFirst", first, "cardLast", last, "expired", "2030-12", "gateway", "newebpay", "valid", true));
    }

    /** A payment provider confirms the trip paid through its latest pending payment. */
    public synchronized void markPaid(long tripId) {
        Trip t = trips.get(tripId);
        if (t == null || !owed(t)) throw new IllegalStateException("no unpaid trip " + tripId);
        Map<String, Object> pending = null;
        for (Map<String, Object> p : t.payments) if ("PENDING".equals(p.get("status"))) pending = p;
        if (pending == null) throw new IllegalStateException("no payment was started for trip " + tripId);
        pending.put("status", "SUCCESS");
        t.paid = t.price - t.discount;
        t.status = "SUCCESS";
    }

    /** The reason the account with this email gave after its last reservation of the scooter (null if none). */
    public synchronized String reservationReason(String email, long scooterId) {
        Map<String, Object> last = byKey("email:" + email).reservations.get(scooterId);
        return last == null ? null : (String) last.get("reason");
    }

    /** The profile of the account with this email, with the fields the app sent (null if none). */
    public synchronized Map<String, Object> account(String email) {
        for (Account a : accounts.values()) if (email.equals(a.email)) return profile(a);
        return null;
    }

    /** A charge of type FINE (a parking fine) or REGISTRATION (the first deposit) for the account of that email, owed as an ended trip is. */
    public synchronized long charge(String email, String type, double amount) {
        Trip t = new Trip();
        t.id = ++nextId;
        t.user = byKey("email:" + email).id;
        t.type = type;
        t.plate = "";
        t.started = t.ended = now();
        t.price = amount;
        trips.put(t.id, t);
        return t.id;
    }

    /** Moves the stand-in's clock (reservation limits, trip times, code expiry). */
    public synchronized void advanceMinutes(long minutes) {
        clockOffset += minutes * 60_000;
    }

    /** The API moves to another version: requests to the old one are redirected (302). */
    public synchronized void moveApi(String version) {
        apiVersion = version;
    }
}
