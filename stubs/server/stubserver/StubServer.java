// Stub replacement for the app's REST server (http://203.0.113.10:8888/api/v1/...): the JDK's
// com.sun.net.httpserver on 127.0.0.1, state in memory, seeded from seed.json on the classpath.
// It does the real work (users, tokens, SMS codes, likes, comments, statuses, photos and uploads,
// orders, addresses, notifications, feedback) and serves the images, audio, panorama zips and apk
// whose absolute URLs it hands out. JSON shapes follow what the app's JsonParser and listeners read.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final int PAGE = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, long[]> tokens = new HashMap<String, long[]>();          // access token -> {user id, expiry}
    private final Map<String, Long> refreshTokens = new HashMap<String, Long>();       // refresh token -> user id
    private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();    // phone -> {code, sent at}
    private final Map<String, Long> uploadTokens = new HashMap<String, Long>();        // upload token -> user id
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();         // hash -> bytes
    private final Map<String, byte[]> built = new HashMap<String, byte[]>();           // generated media
    private final Random random = new SecureRandom();
    private long clockOffset;
    private long tokenLifetime = 7200;
    private long smsCodeTtl = 600;

    private StubServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
        System.out.println(s.url());
    }

    // ---- test hooks ----

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** Moves the server's clock (seconds); tokens and SMS codes expire against it. */
    public synchronized void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    public synchronized long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** expires_in of tokens issued from now on (seconds). */
    public synchronized void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    /** Sets an order's status code (the payment itself never reaches this server). */
    public synchronized boolean setOrderStatus(String number, String status) {
        for (Map<String, Object> o : rows("orders")) {
            if (str(o, "number").equals(number)) {
                o.put("status", status);
                return true;
            }
        }
        return false;
    }

    /** A snapshot of a table (users, statuses, comments, likes, photos, orders, addresses, feedbacks, ...). */
    public synchronized List<Map<String, Object>> table(String name) {
        return new ArrayList<Map<String, Object>>(rows(name));
    }

    // ---- seed ----

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/seed.json"));
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(readAll(in), Media.UTF8));
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) db.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
        Map<String, Object> settings = (Map<String, Object>) seed.get("settings");
        if (settings != null) {
            tokenLifetime = num(settings.get("token_lifetime"));
            smsCodeTtl = num(settings.get("sms_code_ttl"));
        }
    }

    // ---- HTTP plumbing ----

    private static final class Req {
        String method, path, auth, range;
        final Map<String, String> params = new HashMap<String, String>();
        byte[] body;

        String p(String k) {
            return params.get(k);
        }
    }

    private static final class Res {
        int code = 200;
        String type;
        byte[] body;
        boolean ranged;
    }

    private static final class Halt extends RuntimeException {
        final Res res;

        Halt(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            r.range = ex.getRequestHeaders().getFirst("Range");
            r.body = readAll(ex.getRequestBody());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseParams(q, false, r.params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(r.body, Media.UTF8).trim();
            if (!r.path.equals("/upload") && r.body.length > 0) {
                if ((ct != null && ct.contains("json")) || text.startsWith("{")) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.parse(text)).entrySet()) {
                        r.params.put((String) e.getKey(), e.getValue() == null ? null : e.getValue().toString());
                    }
                } else {
                    parseParams(text, true, r.params);
                }
            }
            Res res;
            try {
                synchronized (this) {
                    res = route(r);
                }
            } catch (Halt h) {
                res = h.res;
            }
            send(ex, r, res);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, null, error(500, String.valueOf(t)));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Req r, Res res) throws IOException {
        byte[] body = res.body;
        int code = res.code;
        if (res.ranged) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            // Only a single bytes=first-last or bytes=first- range is honoured. A suffix range
            // such as bytes=-500, or a list of ranges, doesn't match, so the whole body goes out
            // with 200; HTTP allows a server to ignore Range in this way.
            Matcher m = r.range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.range.trim());
            if (m != null && m.matches()) {
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
                // A reversed range such as bytes=9-3 also gets 416 here; RFC 7233 treats it as
                // invalid syntax and has the Range header ignored.
                if (from >= body.length || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                byte[] part = new byte[to - from + 1];
                System.arraycopy(body, from, part, 0, part.length);
                body = part;
                code = 206;
            }
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0 && !"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(body);
    }

    /** Query strings come URL-encoded from the app; a raw one is read as it is: only valid %XX escapes are decoded. */
    private static void parseParams(String s, boolean form, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            if (form) return URLDecoder.decode(s, "UTF-8");
            if (s.indexOf('%') < 0) return s;
            // A plus in a query stays a plus here, where application/x-www-form-urlencoded
            // decoding would turn it into a space. Form bodies take the branch above and do get
            // spaces. One malformed escape leaves the whole string undecoded.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static Res bytes(String type, byte[] body, boolean ranged) {
        Res r = new Res();
        r.type = type;
        r.body = body;
        r.ranged = ranged;
        return r;
    }

    private static Res json(int code, Object o) {
        Res r = bytes("application/json; charset=utf-8", Json.write(o).getBytes(Media.UTF8), false);
        r.code = code;
        return r;
    }

    private static Res ok(Object data) {
        return json(200, obj("meta", obj("status", "ok"), "data", data));
    }

    private static Res error(int code, String message) {
        return json(code, obj("meta", obj("status", String.valueOf(code), "message", message)));
    }

    private static Halt halt(int code, String message) {
        return new Halt(error(code, message));
    }

    // ---- routing ----

    private Res route(Req r) {
        String p = r.path.replaceAll("/+$", "");
        if (p.startsWith("/api/v1/")) return api(r, p.substring(8).split("/"));
        if (p.startsWith("/statics/")) return statics(p.substring(9));
        if (p.startsWith("/uploads/")) {
            byte[] b = uploads.get(p.substring(9));
            if (b == null) throw halt(404, "no such upload");
            int[] wh = Media.imageSize(b);
            return bytes(wh[0] == 0 ? "application/octet-stream" : (b[0] == (byte) 0x89 ? "image/png" : "image/jpeg"), b, true);
        }
        if (p.equals("/upload") && r.method.equals("POST")) return upload(r);
        throw halt(404, "not found: " + r.path);
    }

    private Res api(Req r, String[] s) {
        List<Long> ids = new ArrayList<Long>();
        StringBuilder pattern = new StringBuilder(r.method);
        for (int k = 0; k < s.length; k++) {
            String seg = s[k];
            if (seg.matches("-?\\d+")) {
                ids.add(Long.valueOf(seg));
                seg = "{}";
            } else if (k == 1 && (s[0].equals("likes") || s[0].equals("comments"))) {
                seg = "*";
            }
            pattern.append(k == 0 ? " " : "/").append(seg);
        }
        long id = ids.isEmpty() ? 0 : ids.get(0);
        switch (pattern.toString()) {
            case "POST oauth/token": return token(r);
            case "POST users": return register(r);
            case "POST users/check_phone": return ok(obj("registered", userBy("phone", r.p("phone")) != null));
            case "POST users/check_username": return ok(obj("registered", userBy("username", r.p("username")) != null));
            case "POST users/password": return resetPassword(r);
            case "GET users/me": return me(need(r));
            case "PUT users/me": return updateMe(r, need(r));
            case "POST commons/sms": return sms(r);
            case "GET commons/server/config": return serverConfig(need(r));
            case "GET areas": return areas();
            case "GET areas/{}": return area(id);
            case "GET areas/{}/travel_guides": return travelGuides(id);
            case "GET scenic_spots": return spots(r);
            case "GET scenic_spots/circle": return circle(r);
            case "GET scenic_spots/{}": return ok(spotJson(found("scenic_spots", id), viewer(r), true));
            case "GET scenic_spots/{}/statuses": found("scenic_spots", id); return statuses(r, "spot", id);
            case "GET scenic_spots/{}/rooms": found("scenic_spots", id); return rooms(id);
            case "GET events": return locations(r, "event", "events");
            case "GET recreations": return locations(r, "recreation", "recreations");
            case "GET local_products": return locations(r, "local_product", "local_products");
            case "GET events/{}":
            case "GET recreations/{}":
            case "GET local_products/{}": return ok(locationJson(found("locations", id), viewer(r), true));
            case "POST likes/*/{}": return like(r, s[1], id, need(r));
            case "GET likes/*/{}": return likers(r, s[1], id);
            case "GET comments/*/{}": return comments(r, s[1], id);
            case "POST comments/*/{}": return comment(r, s[1], id, need(r));
            case "POST statuses": return postStatus(r, need(r));
            case "GET statuses/home_timeline": return statuses(r, "user", num(need(r).get("id")));
            case "GET statuses/public_timeline": return statuses(r, "area", 0);
            case "POST photos": return postPhoto(r, need(r));
            case "GET notifications": return notifications(r, need(r));
            case "GET recommendations": return recommendations(r);
            case "POST feedbacks": return feedback(r);
            case "GET app_versions/latest": return appVersion(r);
            case "GET addresses": return address(need(r));
            case "POST addresses": return postAddress(r);
            case "GET orders": return orders(r, need(r));
            case "POST orders": return postOrder(r, need(r));
            case "GET orders/{}": return ok(obj("order", orderJson(found("orders", id))));
            default: throw halt(404, "not found: " + r.method + " " + r.path);
        }
    }

    // ---- accounts and tokens ----

    private Map<String, Object> viewer(Req r) {
        // The scheme is matched case-sensitively, so "bearer abc" counts as no token, though HTTP
        // authentication schemes are case-insensitive.
        if (r.auth == null || !r.auth.startsWith("Bearer ")) return null;
        long[] t = tokens.get(r.auth.substring(7).trim());
        return t == null || t[1] <= now() ? null : row("users", t[0]);
    }

    private Map<String, Object> need(Req r) {
        Map<String, Object> u = viewer(r);
        if (u == null) throw halt(401, "invalid or expired access token");
        return u;
    }

    private Map<String, Object> userBy(String key, String value) {
        if (value == null) return null;
        for (Map<String, Object> u : rows("users")) {
            if (value.equals(u.get(key))) return u;
        }
        return null;
    }

    private boolean codeMatches(String phone, String code) {
        String[] c = phone == null ? null : smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > smsCodeTtl) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Res token(Req r) {
        String grant = String.valueOf(r.p("grant_type"));
        Map<String, Object> u;
        if (grant.equals("password")) {
            u = userBy("username", r.p("username"));
            if (u == null) u = userBy("phone", r.p("username"));
            // Bad credentials give 401 and an unknown grant_type gives 400, both in the meta
            // envelope. RFC 6749 answers these with 400 and an "error" member such as
            // invalid_grant.
            if (u == null || !str(u, "password").equals(r.p("password"))) throw halt(401, "invalid username or password");
        } else if (grant.equals("sms")) {
            if (!codeMatches(r.p("phone"), r.p("code"))) throw halt(401, "invalid code");
            u = userBy("phone", r.p("phone"));
            if (u == null) {
                u = insert("users", obj("username", r.p("phone"), "password", hex(8), "email", "", "gender", "",
                        "phone", r.p("phone"), "avatar_id", null, "created_at", now()));
            }
        } else if (grant.equals("refresh_token")) {
            Long owner = refreshTokens.remove(String.valueOf(r.p("refresh_token")));
            u = owner == null ? null : row("users", owner);
            if (u == null) throw halt(401, "invalid refresh token");
        } else {
            throw halt(400, "unsupported grant_type");
        }
        String access = hex(16), refresh = hex(16);
        tokens.put(access, new long[] {num(u.get("id")), now() + tokenLifetime});
        refreshTokens.put(refresh, num(u.get("id")));
        // expires_in is sent as a string, where RFC 6749 gives it as a number. The Cache-Control:
        // no-store header that the RFC requires on token responses is not sent.
        return json(200, obj("access_token", access, "token_type", "bearer", "expires_in", String.valueOf(tokenLifetime),
                "refresh_token", refresh, "scope", "public"));
    }

    private Res sms(Req r) {
        String phone = r.p("phone");
        if (phone == null || phone.trim().isEmpty()) throw halt(422, "phone required");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[] {code, String.valueOf(now())});
        return ok(obj("phone", phone, "code", code));
    }

    private Res register(Req r) {
        String username = r.p("username"), password = r.p("password"), phone = r.p("phone");
        if (blank(username) || blank(password) || blank(phone)) throw halt(422, "username, password and phone required");
        if (userBy("username", username) != null) throw halt(422, "username taken");
        if (userBy("phone", phone) != null) throw halt(422, "phone already registered");
        if (!codeMatches(phone, r.p("code"))) {
            // RegisterSuccessListener reads a null data as a rejected code
            return json(200, obj("meta", obj("status", "422", "message", "invalid code"), "data", null));
        }
        Map<String, Object> u = insert("users", obj("username", username, "password", password, "email", "",
                "gender", r.p("gender") == null ? "" : r.p("gender"), "phone", phone, "avatar_id", null, "created_at", now()));
        return ok(userJson(u));
    }

    private Res resetPassword(Req r) {
        Map<String, Object> u = userBy("phone", r.p("phone"));
        if (u == null) throw halt(404, "phone not registered");
        if (blank(r.p("password"))) throw halt(422, "password required");
        if (!codeMatches(r.p("phone"), r.p("code"))) throw halt(422, "invalid code");
        u.put("password", r.p("password"));
        return ok(userJson(u));
    }

    private Res me(Map<String, Object> u) {
        Map<String, Object> data = userJson(u);
        data.put("user", userJson(u));
        return json(200, obj("meta", obj("status", "200"), "data", data));
    }

    private Res updateMe(Req r, Map<String, Object> u) {
        String username = r.p("username"), avatar = r.p("avatar_id");
        Map<String, Object> other = userBy("username", username);
        if ((other != null && other != u) || (!blank(avatar) && (parseLong(avatar) == null || row("photos", parseLong(avatar)) == null))) {
            // ChangeInfoListener reads a null data as a rejected change
            return json(200, obj("meta", obj("status", "422", "message", "username taken or unknown avatar"), "data", null));
        }
        if (!blank(username)) u.put("username", username);
        if (r.p("email") != null) u.put("email", r.p("email"));
        if (!blank(r.p("password"))) u.put("password", r.p("password"));
        if (!blank(r.p("gender"))) u.put("gender", r.p("gender"));
        if (!blank(avatar)) u.put("avatar_id", parseLong(avatar));
        return me(u);
    }

    private Res serverConfig(Map<String, Object> u) {
        String token = null;
        for (Map.Entry<String, Long> e : uploadTokens.entrySet()) {
            if (e.getValue() == num(u.get("id"))) token = e.getKey();
        }
        if (token == null) {
            token = hex(12);
            uploadTokens.put(token, num(u.get("id")));
        }
        return ok(obj("photo", obj("upload_token", token, "domain", base + "/uploads")));
    }

    private Res upload(Req r) {
        if (!uploadTokens.containsKey(String.valueOf(r.p("token")))) return json(401, obj("error", "invalid upload token"));
        if (r.body.length == 0) return json(400, obj("error", "empty body"));
        String hash = sha1(r.body);
        uploads.put(hash, r.body);
        String key = blank(r.p("key")) || "null".equals(r.p("key")) ? hash : r.p("key");
        int[] wh = Media.imageSize(r.body);
        return json(200, obj("w", wh[0], "h", wh[1], "hash", hash, "key", key, "name", key, "size", (long) r.body.length));
    }

    private Res postPhoto(Req r, Map<String, Object> u) {
        if (blank(r.p("remote_name"))) throw halt(422, "remote_name required");
        Map<String, Object> photo = insert("photos", obj("user_id", u.get("id"), "hash", r.p("remote_name"),
                "width", parseLong(r.p("width")), "height", parseLong(r.p("height")), "size", parseLong(r.p("size")),
                "created_at", now()));
        return ok(obj("id", photo.get("id"), "url", photoSizes(photo.get("id"))));
    }

    // ---- JSON views ----

    private Map<String, Object> img(Object name) {
        return name == null ? null : sizes(base + "/statics/img/" + name + ".png");
    }

    private static Map<String, Object> sizes(String url) {
        return obj("small", url, "medium", url, "large", url, "full", url);
    }

    private Map<String, Object> photoSizes(Object photoId) {
        Map<String, Object> p = photoId == null ? null : row("photos", num(photoId));
        if (p == null) return null;
        return p.get("hash") != null ? sizes(base + "/uploads/" + p.get("hash")) : img(p.get("image"));
    }

    private String audio(Object name) {
        return name == null ? null : base + "/statics/audio/" + name + ".wav";
    }

    private Map<String, Object> userJson(Map<String, Object> u) {
        return obj("id", u.get("id"), "username", str(u, "username"), "email", str(u, "email"), "gender", str(u, "gender"),
                "phone", str(u, "phone"), "avatar_url", photoSizes(u.get("avatar_id")), "created_at", u.get("created_at"));
    }

    private Map<String, Object> author(Object userId) {
        Map<String, Object> u = row("users", num(userId));
        return obj("id", u.get("id"), "username", str(u, "username"), "email", str(u, "email"),
                "avatar_url", photoSizes(u.get("avatar_id")));
    }

    private static List<Object> geocode(Map<String, Object> m) {
        List<Object> out = new ArrayList<Object>();
        for (Object v : (List<?>) m.get("geocode")) out.add(((Number) v).doubleValue());
        return out;
    }

    private Map<String, Object> locationJson(Map<String, Object> l, Map<String, Object> viewer, boolean detail) {
        long id = num(l.get("id"));
        Map<String, Object> m = obj("id", id, "name", str(l, "name"), "summary", str(l, "summary"),
                "address", str(l, "address"), "address_simple", l.get("address_simple") == null ? str(l, "address") : str(l, "address_simple"),
                "contact", str(l, "contact"), "office_hours", str(l, "office_hours"), "description", str(l, "description"),
                "dissertation", str(l, "dissertation"), "star", l.get("star") == null ? 0.0 : ((Number) l.get("star")).doubleValue(),
                "position", l.get("position") == null ? 0L : l.get("position"), "price", str(l, "price"), "web_page", str(l, "web_page"),
                "apply_entrance", l.get("apply_entrance"), "geocode", geocode(l), "category", l.get("category"), "cover", img(l.get("cover")),
                "comments_count", commentsCount("locations", id), "likes_count", likesCount("locations", id),
                "liked", liked("locations", id, viewer));
        if (detail) {
            List<Object> photos = new ArrayList<Object>();
            for (Object name : list(l.get("photos"))) photos.add(img(name));
            m.put("photos", photos);
            m.put("products", l.get("products") == null ? new ArrayList<Object>() : l.get("products"));
            m.put("last_five_comments", lastFive("locations", id));
        }
        return m;
    }

    private Map<String, Object> spotJson(Map<String, Object> sp, Map<String, Object> viewer, boolean detail) {
        long id = num(sp.get("id"));
        Map<String, Object> fullView = null;
        if (sp.get("panorama_version") != null) {
            fullView = obj("off_line", base + "/statics/panorama/" + id + ".zip",
                    "on_line", base + "/statics/panorama/" + id + "/index.html", "version", num(sp.get("panorama_version")));
        }
        Map<String, Object> m = obj("id", id, "name", str(sp, "name"), "contact", str(sp, "contact"), "ticket", str(sp, "ticket"),
                "address", str(sp, "address"), "summary", str(sp, "summary"), "geocode", geocode(sp), "area_id", sp.get("area_id"),
                "likes_count", likesCount("scenic_spots", id), "comments_count", commentsCount("scenic_spots", id),
                "statuses_count", (long) where("statuses", "scenic_spot_id", id).size(), "liked", liked("scenic_spots", id, viewer),
                "cover", img(sp.get("cover")), "audio", audio(sp.get("audio")), "full_view", fullView);
        if (detail) {
            List<Object> photos = new ArrayList<Object>();
            for (Object name : list(sp.get("photos"))) photos.add(img(name));
            m.put("description", str(sp, "description"));
            m.put("photos", photos);
            m.put("last_five_comments", lastFive("scenic_spots", id));
        }
        return m;
    }

    private Map<String, Object> commentJson(Map<String, Object> c) {
        long id = num(c.get("id"));
        return obj("id", id, "body", str(c, "body"), "created_at", c.get("created_at"), "updated_at", c.get("created_at"),
                "likes_count", likesCount("comments", id), "author", author(c.get("user_id")));
    }

    private Map<String, Object> statusJson(Map<String, Object> st, Map<String, Object> viewer) {
        long id = num(st.get("id"));
        Map<String, Object> spot = row("scenic_spots", num(st.get("scenic_spot_id")));
        List<Object> photos = new ArrayList<Object>();
        for (Object pid : list(st.get("photo_ids"))) photos.add(photoSizes(pid));
        return obj("id", id, "text", str(st, "text"), "created_at", st.get("created_at"), "updated_at", st.get("created_at"),
                "likes_count", likesCount("statuses", id), "comments_count", commentsCount("statuses", id),
                "liked", liked("statuses", id, viewer),
                "scenic_spot", spot == null ? obj("id", -1L, "name", "") : obj("id", spot.get("id"), "name", str(spot, "name")),
                "author", author(st.get("user_id")), "photos", photos);
    }

    private Map<String, Object> addressJson(Map<String, Object> a) {
        return a == null ? null : obj("id", a.get("id"), "user_id", a.get("user_id"), "name", str(a, "name"),
                "phone", str(a, "phone"), "zipcode", str(a, "zipcode"), "address", str(a, "address"));
    }

    private Map<String, Object> orderJson(Map<String, Object> o) {
        List<Object> products = new ArrayList<Object>();
        double total = 0;
        for (Object it : list(o.get("items"))) {
            Map<?, ?> item = (Map<?, ?>) it;
            Map<String, Object>[] pl = product(num(item.get("product_id")));
            long qty = num(item.get("quantity"));
            total += Double.parseDouble(str(pl[1], "price")) * qty;
            products.add(obj("id", pl[1].get("id"), "name", str(pl[1], "name"), "price", str(pl[1], "price"),
                    "quantity", qty, "photos", img(pl[0].get("cover"))));
        }
        Map<String, Object> express = null;
        if (o.get("express") != null) {
            express = new LinkedHashMap<String, Object>(map(o.get("express")));
            express.put("order_id", o.get("id"));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return obj("id", o.get("id"), "number", str(o, "number"), "status", str(o, "status"),
                "payment_total", String.format(Locale.US, "%.2f", total), "payment_type", str(o, "payment_type"),
                "order_type", str(o, "order_type"), "created_at", f.format(new Date(num(o.get("created_at")) * 1000)),
                "products", products, "express", express,
                "address", addressJson(o.get("address_id") == null ? null : row("addresses", num(o.get("address_id")))));
    }

    // ---- catalogue ----

    private boolean inArea(Object itemArea, String param) {
        if (param == null) return true;
        Long q = parseLong(param);
        if (q == null || itemArea == null) return false;
        Map<String, Object> a = row("areas", num(itemArea));
        return num(itemArea) == q || (a != null && a.get("parent_id") != null && num(a.get("parent_id")) == q);
    }

    private Res areas() {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> a : rows("areas")) {
            if (a.get("parent_id") == null) out.add(areaJson(a));
        }
        return ok(obj("areas", out));
    }

    private Map<String, Object> areaJson(Map<String, Object> a) {
        return obj("id", a.get("id"), "name", str(a, "name"), "summary", str(a, "summary"), "description", str(a, "description"),
                "traffic", str(a, "traffic"), "cover", img(a.get("cover")));
    }

    private Res area(long id) {
        Map<String, Object> m = areaJson(found("areas", id));
        List<Object> children = new ArrayList<Object>();
        for (Map<String, Object> c : where("areas", "parent_id", id)) children.add(areaJson(c));
        m.put("children", children);
        return ok(obj("areas", m));
    }

    private Res travelGuides(long id) {
        found("areas", id);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> g : rows("travel_guides")) {
            if (!inArea(g.get("area_id"), String.valueOf(id))) continue;
            List<Object> spots = new ArrayList<Object>();
            for (Object sid : list(g.get("spot_ids"))) {
                Map<String, Object> sp = row("scenic_spots", num(sid));
                spots.add(obj("id", sp.get("id"), "name", str(sp, "name"), "summary", str(sp, "summary"),
                        "audio", audio(sp.get("audio")), "cover", img(sp.get("cover"))));
            }
            out.add(obj("id", g.get("id"), "name", str(g, "name"), "scenic_spots", spots));
        }
        return ok(obj("travel_guides", out));
    }

    private Res spots(Req r) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sp : rows("scenic_spots")) {
            if (inArea(sp.get("area_id"), r.p("area_id"))) hits.add(sp);
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> sp : page(hits, r)) out.add(spotJson(sp, viewer(r), false));
        return ok(obj("scenic_spots", out));
    }

    private Res circle(Req r) {
        String[] c = String.valueOf(r.p("center_point")).split(",");
        final double lat, lng, km = r.p("distance") == null ? 5 : Double.parseDouble(r.p("distance"));
        try {
            lat = Double.parseDouble(c[0].trim());
            lng = Double.parseDouble(c[1].trim());
        } catch (RuntimeException e) {
            throw halt(422, "center_point must be lat,lng");
        }
        Long areaId = parseLong(r.p("area_id"));
        String areaParam = areaId != null && row("areas", areaId) != null ? r.p("area_id") : null;
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> sp : rows("scenic_spots")) {
            if (inArea(sp.get("area_id"), areaParam) && km(lat, lng, sp) <= km) hits.add(sp);
        }
        hits.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> sp : hits) out.add(spotJson(sp, viewer(r), false));
        return ok(obj("scenic_spots", out));
    }

    private static double km(double lat, double lng, Map<String, Object> sp) {
        List<Object> g = geocode(sp);
        double la1 = Math.toRadians(lat), la2 = Math.toRadians((Double) g.get(0));
        double dLa = la2 - la1, dLo = Math.toRadians((Double) g.get(1) - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private Res rooms(long spotId) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> room : where("rooms", "spot_id", spotId)) {
            List<Object> stuffs = new ArrayList<Object>();
            for (Object o : list(room.get("stuffs"))) {
                Map<String, Object> st = map(o);
                stuffs.add(obj("id", st.get("id"), "name", str(st, "name"), "audio", audio(st.get("audio")),
                        "position", st.get("position"), "description", str(st, "description"), "coordinate", st.get("coordinate")));
            }
            out.add(obj("id", room.get("id"), "name", str(room, "name"), "position", room.get("position"),
                    "panorama", base + "/statics/img/" + room.get("panorama") + ".png", "description", str(room, "description"),
                    "stuffs", stuffs));
        }
        return ok(obj("rooms", out));
    }

    private Res locations(Req r, String kind, String key) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : rows("locations")) {
            if (kind.equals(l.get("kind")) && inArea(l.get("area_id"), r.p("area_id"))) hits.add(l);
        }
        hits.sort((a, b) -> Long.compare(num(a.get("position")), num(b.get("position"))));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> l : page(hits, r)) out.add(locationJson(l, viewer(r), false));
        return ok(obj(key, out));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object>[] product(long productId) {
        for (Map<String, Object> l : rows("locations")) {
            for (Object p : list(l.get("products"))) {
                if (num(map(p).get("id")) == productId) return new Map[] {l, map(p)};
            }
        }
        return null;
    }

    private Res recommendations(Req r) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : rows("recommendations")) {
            if (r.p("platform") == null || r.p("platform").equalsIgnoreCase(str(m, "platform"))) hits.add(m);
        }
        hits.sort((a, b) -> Long.compare(num(a.get("position")), num(b.get("position"))));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> m : page(hits, r)) {
            out.add(obj("id", m.get("id"), "name", str(m, "name"), "icon_url", base + "/statics/img/" + m.get("icon") + ".png",
                    "platform", str(m, "platform"), "download_url", base + "/statics/" + m.get("apk") + ".apk",
                    "description", str(m, "description"), "position", m.get("position")));
        }
        return ok(obj("recommendations", out));
    }

    private Res appVersion(Req r) {
        Map<String, Object> best = null;
        for (Map<String, Object> v : rows("app_versions")) {
            if ((r.p("platform") == null || r.p("platform").equalsIgnoreCase(str(v, "platform")))
                    && (best == null || num(v.get("version")) > num(best.get("version")))) best = v;
        }
        if (best == null) throw halt(404, "no version for this platform");
        return ok(obj("id", best.get("id"), "name", str(best, "name"), "platform", str(best, "platform"),
                "version", best.get("version"), "url", base + "/statics/tourist.apk", "release_log", str(best, "release_log")));
    }

    // ---- social ----

    private long likesCount(String type, long id) {
        long n = 0;
        for (Map<String, Object> l : rows("likes")) {
            if (type.equals(l.get("type")) && num(l.get("target_id")) == id) n++;
        }
        return n;
    }

    private Map<String, Object> likeOf(String type, long id, Map<String, Object> viewer) {
        if (viewer == null) return null;
        for (Map<String, Object> l : rows("likes")) {
            if (type.equals(l.get("type")) && num(l.get("target_id")) == id && num(l.get("user_id")) == num(viewer.get("id"))) return l;
        }
        return null;
    }

    private boolean liked(String type, long id, Map<String, Object> viewer) {
        return likeOf(type, id, viewer) != null;
    }

    private List<Map<String, Object>> commentsOf(String type, long id) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : rows("comments")) {
            if (type.equals(c.get("type")) && num(c.get("target_id")) == id) out.add(c);
        }
        newestFirst(out);
        return out;
    }

    private long commentsCount(String type, long id) {
        return commentsOf(type, id).size();
    }

    private List<Object> lastFive(String type, long id) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : commentsOf(type, id)) {
            if (out.size() < 5) out.add(commentJson(c));
        }
        return out;
    }

    private Map<String, Object> target(String type, long id) {
        String table = type.equals("statuses") || type.equals("scenic_spots") || type.equals("locations") || type.equals("comments") ? type : null;
        Map<String, Object> t = table == null ? null : row(table, id);
        if (t == null) throw halt(404, "no such " + type + " " + id);
        return t;
    }

    private void notify(Object userId, String name, Map<String, Object> subject, Map<String, Object> target) {
        insert("notifications", obj("user_id", userId, "name", name, "read", false, "subject", subject, "target", target,
                "created_at", now()));
    }

    private Res like(Req r, String type, long id, Map<String, Object> u) {
        Map<String, Object> t = target(type, id);
        Map<String, Object> existing = likeOf(type, id, u);
        String act = String.valueOf(r.p("act")), state;
        if (act.equals("like")) {
            state = existing != null ? "already_liked" : "ok";
            if (existing == null) {
                Map<String, Object> l = insert("likes", obj("type", type, "target_id", id, "user_id", u.get("id"), "created_at", now()));
                if (type.equals("statuses") && num(t.get("user_id")) != num(u.get("id"))) {
                    notify(t.get("user_id"), "like", obj("id", l.get("id"), "type", "Like", "body", str(u, "username") + " liked your share"),
                            obj("id", id, "type", "Status"));
                }
            }
        } else if (act.equals("unlike")) {
            state = existing == null ? "not_liked" : "ok";
            rows("likes").remove(existing);
        } else {
            throw halt(422, "act must be like or unlike");
        }
        return ok(obj("state", state, "likes_count", likesCount(type, id), "liked", liked(type, id, u)));
    }

    private Res likers(Req r, String type, long id) {
        target(type, id);
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : rows("likes")) {
            if (type.equals(l.get("type")) && num(l.get("target_id")) == id) hits.add(l);
        }
        newestFirst(hits);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> l : page(hits, r)) {
            out.add(obj("id", l.get("id"), "created_at", l.get("created_at"), "author", author(l.get("user_id"))));
        }
        return ok(out);
    }

    private Res comments(Req r, String type, long id) {
        target(type, id);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> c : page(commentsOf(type, id), r)) out.add(commentJson(c));
        return ok(obj("comments", out));
    }

    private Res comment(Req r, String type, long id, Map<String, Object> u) {
        Map<String, Object> t = target(type, id);
        if (blank(r.p("body"))) throw halt(422, "body required");
        Map<String, Object> c = insert("comments", obj("type", type, "target_id", id, "user_id", u.get("id"),
                "body", r.p("body"), "created_at", now()));
        if (type.equals("statuses") && num(t.get("user_id")) != num(u.get("id"))) {
            notify(t.get("user_id"), "comment", obj("id", c.get("id"), "type", "Comment", "body", str(u, "username") + ": " + r.p("body")),
                    obj("id", id, "type", "Status"));
        }
        // a mention in a spot's comments: NotificationActivity opens that spot's comments (target type "comment")
        Matcher m = Pattern.compile("@([\\w.]+)").matcher(r.p("body"));
        while (type.equals("scenic_spots") && m.find()) {
            Map<String, Object> named = userBy("username", m.group(1));
            if (named != null && named != u) {
                notify(named.get("id"), "mention", obj("id", c.get("id"), "type", "Comment",
                        "body", str(u, "username") + " mentioned you: " + r.p("body")), obj("id", id, "type", "comment"));
            }
        }
        return ok(obj("comment", commentJson(c), "comments_count", commentsCount(type, id)));
    }

    private Res postStatus(Req r, Map<String, Object> u) {
        List<Object> photoIds = new ArrayList<Object>();
        if (!blank(r.p("photo_ids"))) {
            for (String p : r.p("photo_ids").split(",")) {
                Long pid = parseLong(p);
                if (pid == null || row("photos", pid) == null) throw halt(422, "unknown photo " + p);
                photoIds.add(pid);
            }
        }
        if (blank(r.p("text")) && photoIds.isEmpty()) throw halt(422, "text or photos required");
        Long spotId = parseLong(r.p("scenic_spot_id"));
        if (spotId == null || spotId < 0) spotId = -1L;
        else found("scenic_spots", spotId);
        String text = r.p("text") == null ? "" : r.p("text");
        Map<String, Object> st = insert("statuses", obj("user_id", u.get("id"), "text", text, "scenic_spot_id", spotId,
                "photo_ids", photoIds, "created_at", now()));
        Matcher m = Pattern.compile("@([\\w.]+)").matcher(text);
        while (m.find()) {
            Map<String, Object> named = userBy("username", m.group(1));
            if (named != null && named != u) {
                notify(named.get("id"), "mention", obj("id", st.get("id"), "type", "Status",
                        "body", str(u, "username") + " mentioned you: " + text), obj("id", st.get("id"), "type", "Status"));
            }
        }
        return ok(statusJson(st, u));
    }

    private Res statuses(Req r, String by, long id) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : rows("statuses")) {
            long spot = num(st.get("scenic_spot_id"));
            Map<String, Object> sp = row("scenic_spots", spot);
            boolean hit = by.equals("user") ? num(st.get("user_id")) == id
                    : by.equals("spot") ? spot == id
                    : sp == null || inArea(sp.get("area_id"), r.p("area_id"));
            if (hit) hits.add(st);
        }
        newestFirst(hits);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> st : page(hits, r)) out.add(statusJson(st, viewer(r)));
        return ok(obj("statuses", out));
    }

    private Res notifications(Req r, Map<String, Object> u) {
        Long timeline = parseLong(r.p("timeline"));
        long until = timeline == null ? now() : timeline;
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> n : where("notifications", "user_id", num(u.get("id")))) {
            if (num(n.get("created_at")) <= until) hits.add(n);
        }
        newestFirst(hits);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> n : page(hits, r)) {
            out.add(obj("id", n.get("id"), "name", str(n, "name"), "read", Boolean.TRUE.equals(n.get("read")),
                    "subject", n.get("subject"), "target", n.get("target"), "created_at", n.get("created_at"),
                    "updated_at", n.get("created_at")));
            n.put("read", true);
        }
        return ok(obj("notifications", out));
    }

    private Res feedback(Req r) {
        if (blank(r.p("content"))) throw halt(422, "content required");
        Map<String, Object> u = viewer(r);
        Map<String, Object> f = insert("feedbacks", obj("name", r.p("name"), "content", r.p("content"), "platform", r.p("platform"),
                "contact", r.p("contact"), "user_id", u == null ? null : u.get("id"), "created_at", now()));
        return ok(obj("id", f.get("id")));
    }

    // ---- commerce ----

    private Res address(Map<String, Object> u) {
        List<Map<String, Object>> mine = where("addresses", "user_id", num(u.get("id")));
        newestFirst(mine);
        return ok(mine.isEmpty() ? null : addressJson(mine.get(0)));
    }

    private Res postAddress(Req r) {
        if (blank(r.p("name")) || blank(r.p("phone")) || blank(r.p("address"))) throw halt(422, "name, phone and address required");
        Map<String, Object> u = viewer(r);
        Long userId = parseLong(r.p("user_id"));
        if (u == null && userId != null) u = row("users", userId);
        Map<String, Object> a = insert("addresses", obj("user_id", u == null ? null : u.get("id"), "name", r.p("name"),
                "phone", r.p("phone"), "zipcode", r.p("zipcode") == null ? "" : r.p("zipcode"), "address", r.p("address"),
                "created_at", now()));
        return ok(addressJson(a));
    }

    private Res orders(Req r, Map<String, Object> u) {
        List<Map<String, Object>> mine = where("orders", "user_id", num(u.get("id")));
        newestFirst(mine);
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> o : page(mine, r)) out.add(orderJson(o));
        return ok(obj("orders", out));
    }

    private Res postOrder(Req r, Map<String, Object> u) {
        Long productId = parseLong(r.p("product_id")), qty = parseLong(r.p("quantity"));
        if (productId == null || product(productId) == null) throw halt(404, "no such product");
        if (qty == null || qty < 1) throw halt(422, "quantity must be at least 1");
        Long addressId = parseLong(r.p("address_id"));
        if (addressId != null) {
            Map<String, Object> a = row("addresses", addressId);
            if (a == null || (a.get("user_id") != null && num(a.get("user_id")) != num(u.get("id")))) throw halt(422, "unknown address");
            a.put("user_id", u.get("id"));
        }
        List<Object> items = new ArrayList<Object>();
        items.add(obj("product_id", productId, "quantity", qty));
        Map<String, Object> o = insert("orders", obj("user_id", u.get("id"), "status", "0", "payment_type", "0",
                "order_type", r.p("order_type") == null ? "1" : r.p("order_type"), "created_at", now(), "items", items,
                "address_id", addressId, "express", null));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        o.put("number", f.format(new Date(now() * 1000)) + String.format("%04d", num(o.get("id"))));
        return ok(orderJson(o));
    }

    // ---- static files ----

    private Res statics(String name) {
        Matcher m;
        if (name.equals("uploadings")) {
            return bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Free Wi-Fi</title></head>"
                    + "<body><h1>Free Wi-Fi</h1><p>Join the network <b>Scenic-Free-WiFi</b> and open any page to sign in.</p>"
                    + "<p>Free access points: the visitor centres, Aiwan Pavilion and Orange Isle Head.</p></body></html>").getBytes(Media.UTF8), false);
        }
        if ((m = Pattern.compile("([\\w.-]+)\\.apk").matcher(name)).matches()) {
            return bytes("application/vnd.android.package-archive",
                    media("apk/" + m.group(1), () -> Media.zip("META-INF/", null, "META-INF/MANIFEST.MF",
                            "Manifest-Version: 1.0\n".getBytes(Media.UTF8), "classes.dex", new byte[2048])), true);
        }
        if ((m = Pattern.compile("img/([\\w.-]+)\\.png").matcher(name)).matches()) {
            final String n = m.group(1);
            return bytes("image/png", media("img/" + n, () -> Media.png(n)), true);
        }
        if ((m = Pattern.compile("audio/([\\w.-]+)\\.wav").matcher(name)).matches()) {
            final String n = m.group(1);
            return bytes("audio/wav", media("audio/" + n, () -> Media.wav(n)), true);
        }
        if ((m = Pattern.compile("panorama/(\\d+)(\\.zip|/index\\.html|/pano\\.png)").matcher(name)).matches()) {
            final Map<String, Object> sp = found("scenic_spots", Long.parseLong(m.group(1)));
            if (sp.get("panorama_version") == null) throw halt(404, "no panorama");
            final byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(sp, "name")
                    + "</title></head><body><h1>" + str(sp, "name") + " panorama</h1><img src=\"pano.png\" width=\"100%\"></body></html>")
                    .getBytes(Media.UTF8);
            if (m.group(2).equals("/index.html")) return bytes("text/html; charset=utf-8", html, false);
            if (m.group(2).equals("/pano.png")) return bytes("image/png", Media.png(str(sp, "name")), false);
            return bytes("application/zip", media("pano/" + sp.get("id") + "/" + sp.get("panorama_version"),
                    () -> Media.zip("vtour/", null, "vtour/index.html", html, "vtour/pano.png", Media.png(str(sp, "name")))), true);
        }
        throw halt(404, "no such file");
    }

    private interface Maker {
        byte[] make();
    }

    private byte[] media(String key, Maker maker) {
        byte[] b = built.get(key);
        if (b == null) {
            b = maker.make();
            built.put(key, b);
        }
        return b;
    }

    // ---- table helpers ----

    private List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> t = db.get(table);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            db.put(table, t);
        }
        return t;
    }

    private Map<String, Object> row(String table, long id) {
        for (Map<String, Object> m : rows(table)) {
            if (num(m.get("id")) == id) return m;
        }
        return null;
    }

    private Map<String, Object> found(String table, long id) {
        Map<String, Object> m = row(table, id);
        if (m == null) throw halt(404, "no such " + table + " " + id);
        return m;
    }

    private List<Map<String, Object>> where(String table, String key, long value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : rows(table)) {
            if (m.get(key) != null && num(m.get(key)) == value) out.add(m);
        }
        return out;
    }

    private Map<String, Object> insert(String table, Map<String, Object> m) {
        long max = 0;
        for (Map<String, Object> o : rows(table)) max = Math.max(max, num(o.get("id")));
        Map<String, Object> row = obj("id", max + 1);
        row.putAll(m);
        rows(table).add(row);
        return row;
    }

    private static void newestFirst(List<Map<String, Object>> l) {
        l.sort((a, b) -> Long.compare(num(b.get("id")), num(a.get("id"))));
    }

    private static <T> List<T> page(List<T> l, Req r) {
        Long page = parseLong(r.p("page")), per = parseLong(r.p("per_page"));
        int size = per == null || per < 1 ? PAGE : per.intValue();
        int from = (page == null || page < 1 ? 0 : page.intValue() - 1) * size;
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            m.put((String) kv[k], v instanceof Integer ? Long.valueOf((Integer) v) : v);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static List<?> list(Object o) {
        return o == null ? new ArrayList<Object>() : (List<?>) o;
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(v.toString().trim());
    }

    private static Long parseLong(String s) {
        try {
            return Long.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
