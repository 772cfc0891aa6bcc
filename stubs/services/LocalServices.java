// Local stand-in for the five web services the earthquake app calls and that can't be reached here:
// the USGS FDSN event service, the EMSC FDSN event service (seismicportal.eu), the volcano list,
// the IP-to-country lookup and a NewsAPI-style news search. All five are served on one loopback port;
// every answer is computed from the request and the small data files beside this class (*.json),
// whose times are given relative to the moment the stand-in starts.
package services;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class LocalServices {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final long HOUR = 3_600_000L;
    private static final DateTimeFormatter EMSC_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.S'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter EMSC_DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZoneOffset.UTC);
    private static long startMs;
    private static JsonArray quakes, emsc, volcanoes, news;
    private static JsonObject countries;
    private static byte[] png;

    public static synchronized String start() {
        String running = System.getProperty("earthquake.services");
        if (running != null) {
            return running;
        }
        try {
            startMs = System.currentTimeMillis();
            quakes = load("quakes.json").getAsJsonArray();
            emsc = load("emsc.json").getAsJsonArray();
            volcanoes = load("volcanoes.json").getAsJsonArray();
            news = load("news.json").getAsJsonArray();
            countries = load("countries.json").getAsJsonObject();
            png = image();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServices::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "local-services");
                t.setDaemon(true);
                return t;
            }));
            // the server's dispatcher thread inherits the daemon flag of the thread that starts it
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            String base = "http://localhost:" + server.getAddress().getPort() + "/";
            for (String name : new String[] {"usgs", "emsc", "volcano", "country", "news"}) {
                System.setProperty("earthquake." + name + ".url", base + name + "/");
            }
            System.setProperty("earthquake.services", base);
            return base;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("cannot start the local services", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
            if (path.equals("/usgs/query") || path.equals("/usgs/count")) {
                json(ex, usgs(q, path.endsWith("count")));
            } else if (path.equals("/emsc/query")) {
                Object answer = emsc(q);
                if (answer == null) {
                    send(ex, Integer.parseInt(q.getOrDefault("nodata", "204")), "text/plain", new byte[0]);
                } else {
                    json(ex, answer);
                }
            } else if (path.equals("/volcano/Volcano/") || path.equals("/volcano/Volcano")) {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : volcanoes) {
                    JsonObject v = e.getAsJsonObject();
                    list.add(obj("title", str(v, "title"), "date", time(v),
                            "lat", num(v, "lat"), "lng", num(v, "lng"), "description", str(v, "description")));
                }
                json(ex, list);
            } else if (path.equals("/country/getcountry")) {
                json(ex, obj("country_code", country(ex.getRemoteAddress().getAddress())));
            } else if (path.equals("/news/everything")) {
                json(ex, news(q.getOrDefault("q", ""), base));
            } else if (path.equals("/news/image.png")) {
                send(ex, 200, "image/png", png);
            } else if (path.matches("/news/article/\\d+") && Integer.parseInt(path.substring(14)) < news.size()) {
                JsonObject a = news.get(Integer.parseInt(path.substring(14))).getAsJsonObject();
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(str(a, "title"))
                        + "</title></head><body><h1>" + esc(str(a, "title")) + "</h1><p><i>" + esc(str(a, "source"))
                        + "</i></p><p>" + esc(str(a, "description")) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such service: " + path).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Only starttime, endtime and minmagnitude are read; other parameters such as limit, orderby
     * or bounds are ignored, and results always come newest first. A missing starttime means no
     * lower bound, whereas USGS then starts thirty days back.
     */
    private static Object usgs(Map<String, String> q, boolean count) {
        List<JsonObject> hits = select(quakes, q.get("starttime"), q.get("endtime"), q.get("minmagnitude"));
        if (count) {
            return obj("count", hits.size(), "maxAllowed", 20000);
        }
        hits.sort(Comparator.comparingLong(LocalServices::time).reversed());
        List<Object> features = new ArrayList<>();
        for (JsonObject d : hits) {
            double mag = num(d, "mag");
            long time = time(d);
            String place = str(d, "place");
            // Status comes from age alone, unlike the real review state: an event 1.5 hours old is
            // automatic, one 3 hours old reviewed; updated is always 20 minutes after time.
            features.add(obj("type", "Feature", "id", str(d, "id"),
                    "properties", obj("mag", mag, "place", place, "time", time, "updated", time + 20 * 60_000, "status",
                            startMs - time < 2 * HOUR ? "automatic" : "reviewed", "magType", str(d, "magType"),
                            "title", String.format(Locale.ROOT, "M %.1f - %s", mag, place)),
                    "geometry", obj("type", "Point",
                            "coordinates", List.of(num(d, "lon"), num(d, "lat"), num(d, "depth")))));
        }
        return obj("type", "FeatureCollection", "features", features);
    }

    private static Object emsc(Map<String, String> q) {
        List<JsonObject> hits = select(emsc, q.get("start"), q.get("end"), q.get("minmag"));
        Comparator<JsonObject> order = q.getOrDefault("orderby", "time").startsWith("magnitude")
                ? Comparator.comparingDouble(d -> num(d, "mag")) : Comparator.comparingLong(LocalServices::time);
        hits.sort(order.reversed());
        hits = hits.subList(0, Math.min(hits.size(), Integer.parseInt(q.getOrDefault("limit", "30"))));
        if (hits.isEmpty()) {
            return null;
        }
        List<Object> features = new ArrayList<>();
        for (JsonObject d : hits) {
            long time = time(d);
            // The unid is made from the event time rather than issued by EMSC: the UTC day, then
            // seconds since the epoch modulo 9,999,999, padded to seven digits.
            String unid = EMSC_DAY.format(Instant.ofEpochMilli(time)) + String.format("_%07d", time / 1000 % 9_999_999);
            features.add(obj("type", "Feature", "id", unid,
                    "geometry", obj("type", "Point",
                            "coordinates", List.of(num(d, "lon"), num(d, "lat"), -num(d, "depth"))),
                    "properties", obj("time", EMSC_TIME.format(Instant.ofEpochMilli(time)),
                            "flynn_region", str(d, "region"), "lat", num(d, "lat"), "lon", num(d, "lon"),
                            "depth", num(d, "depth"), "mag", num(d, "mag"),
                            "magtype", str(d, "magtype"), "evtype", "ke", "auth", str(d, "auth"), "unid", unid,
                            "lastupdate", EMSC_TIME.format(Instant.ofEpochMilli(time + 7 * 60_000)))));
        }
        return obj("type", "FeatureCollection", "features", features);
    }

    private static List<JsonObject> select(JsonArray data, String start, String end, String minMag) {
        long from = day(start, Long.MIN_VALUE), to = day(end, Long.MAX_VALUE);
        double min = minMag == null || minMag.isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(minMag);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data) {
            JsonObject d = e.getAsJsonObject();
            if (time(d) >= from && time(d) <= to && num(d, "mag") >= min) {
                hits.add(d);
            }
        }
        return hits;
    }

    /** The code of the longest CIDR range of countries.json holding the caller's IPv4 address (::1 is loopback). */
    private static String country(InetAddress address) {
        // Only loopback and IPv4 callers are looked up, and only in countries.json; any other IPv6
        // address gets null, unlike a real IP-to-country service.
        if (!(address instanceof Inet4Address) && !address.isLoopbackAddress()) {
            return null;
        }
        long ip = ipv4(address.isLoopbackAddress() ? "127.0.0.1" : address.getHostAddress());
        String code = null;
        int best = -1;
        for (Map.Entry<String, JsonElement> range : countries.entrySet()) {
            String[] cidr = range.getKey().split("/");
            int bits = Integer.parseInt(cidr[1]);
            // A /8 gives mask 0xff000000 and /0 gives 0, which matches every address, so a /0
            // entry acts as the fallback while the longest matching prefix wins.
            long mask = 0xffffffffL << (32 - bits) & 0xffffffffL;
            if ((ip & mask) == (ipv4(cidr[0]) & mask) && bits > best) {
                best = bits;
                code = range.getValue().getAsString();
            }
        }
        return code;
    }

    private static long ipv4(String dotted) {
        long ip = 0;
        for (String part : dotted.split("\\.")) {
            ip = ip << 8 | Integer.parseInt(part);
        }
        return ip;
    }

    private static Object news(String q, String base) {
        List<Integer> newestFirst = new ArrayList<>();
        for (int i = 0; i < news.size(); i++) {
            newestFirst.add(i);
        }
        newestFirst.sort(Comparator.comparingDouble(i -> num(news.get(i).getAsJsonObject(), "hoursAgo")));
        List<Object> articles = new ArrayList<>();
        for (int i : newestFirst) {
            JsonObject a = news.get(i).getAsJsonObject();
            String text = (str(a, "title") + " " + str(a, "description")).toLowerCase(Locale.ROOT);
            // Search is much simpler than NewsAPI's: every run of letters or digits in q must
            // occur, ignoring case, as a substring of title plus description; an empty q matches
            // all articles, and results are unpaged and ordered by hoursAgo whatever sortBy asks.
            if (Arrays.stream(q.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).allMatch(text::contains)) {
                long time = time(a);
                articles.add(obj("source", obj("id", null, "name", str(a, "source")), "title", str(a, "title"),
                        "description", str(a, "description"), "url", a.has("url") ? null : base + "/news/article/" + i,
                        "urlToImage", a.get("image").getAsBoolean() ? base + "/news/image.png" : null,
                        "publishedAt", Instant.ofEpochSecond(time / 1000).toString()));
            }
        }
        return obj("status", "ok", "totalResults", articles.size(), "articles", articles);
    }

    private static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 40; y++) {
                img.setRGB(x, y, y < 26 + (int) (4 * Math.sin(x / 5.0)) ? 0x4a90d9 - y * 0x010100 : 0x8b5a2b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonElement load(String name) throws IOException {
        try (InputStream in = LocalServices.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(name + " is not on the class path beside LocalServices");
            }
            return JsonParser.parseReader(new InputStreamReader(in, UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    /** A bare date is 00:00 UTC of that day, as the FDSN services read it. */
    private static long day(String s, long missing) {
        return s == null || s.isEmpty() ? missing
                : s.length() > 10 ? LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli()
                : LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static long time(JsonObject d) { return startMs - Math.round(num(d, "hoursAgo") * HOUR); }

    private static double num(JsonObject o, String key) { return o.get(key).getAsDouble(); }

    private static String str(JsonObject o, String key) { return o.get(key).getAsString(); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
