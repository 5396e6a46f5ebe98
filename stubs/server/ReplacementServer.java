/*
 * Stands in for the app's backend server: an in-memory implementation of the 17 POST endpoints
 * under /api/v1/ that the app's Retrofit clients (QuoteApi, ApiService) call, seeded from
 * server/seed.json. The tests and the start run it in-process on port 0; main() runs it alone.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class ReplacementServer {

    static final class User {
        String nick, email, password, uname, publicUrl, avatar;
    }

    static final class Category {
        int id;
        String category;
    }

    static final class Quote {
        String qid, body, author, tags, postedby, created_at;
        long favcnt, comcnt;
    }

    static final class Comment {
        long commentId;
        String qid, comment, postby, created_at;
        int likes, children;
        transient Set<String> likedBy = new HashSet<>();
    }

    static final class Status {
        String qid, postedby, created_at, body;
        long rank;
        transient String owner;
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Quote> quotes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** A reply: status code, content type and body text. */
    private static final class Reply {
        final int code;
        final String type, body;

        Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final List<User> users = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Status> statuses = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();               // token -> nick
    private final Map<String, String> swids = new HashMap<>();                // device swid -> nick
    private final Map<String, Set<String>> favs = new HashMap<>();            // nick -> qids
    private final Map<String, Map<String, String>> flags = new HashMap<>();   // nick -> qid -> reason
    private final Map<String, byte[]> photos = new HashMap<>();               // avatar path -> JPEG
    private long nextQid, nextCommentId, nextRank = 1;

    private ReplacementServer(HttpServer http, Seed seed) {
        this.http = http;
        users.addAll(seed.users);
        categories.addAll(seed.categories);
        for (Quote q : seed.quotes) {
            quotes.put(q.qid, q);
        }
        comments.addAll(seed.comments);
        nextQid = seed.quotes.size() + 1;
        nextCommentId = comments.stream().mapToLong(c -> c.commentId).max().orElse(0) + 1;
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReplacementServer server = new ReplacementServer(http, loadSeed());
        http.createContext("/api/v1/", server::handleApi);
        http.createContext("/avatars/", server::handlePhoto);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The site root, e.g. http://127.0.0.1:8080/; the API lives under baseUrl() + "api/v1/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server at " + server.baseUrl() + "api/v1/");
    }

    private static Seed loadSeed() throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handleApi(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
            Map<String, String> p = params(ex);
            User user = userOf(ex);
            if (user != null && !str(p, "swid").isEmpty()) swids.put(str(p, "swid"), user.nick);
            reply = dispatch(path, p, user);
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        send(ex, reply.code, reply.type, reply.body.getBytes(StandardCharsets.UTF_8));
    }

    /** GET avatars/<nick>.jpg: the photo stored by updatePhotoFile. */
    private synchronized void handlePhoto(HttpExchange ex) throws IOException {
        byte[] photo = photos.get(ex.getRequestURI().getPath().substring(1));
        if (photo == null) {
            send(ex, 404, TEXT, "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/jpeg", photo);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query-string parameters, plus those of a form-urlencoded or JSON-object body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
            }
        } else if (!body.isEmpty()) {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The user of a valid "Authorization: Bearer <token>" header, or null. */
    private User userOf(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String nick = tokens.get(auth.substring("Bearer ".length()).trim());
        return nick == null ? null : findUser(nick);
    }

    private User findUser(String nickOrEmail) {
        for (User u : users) {
            if (u.nick.equalsIgnoreCase(nickOrEmail) || u.email.equalsIgnoreCase(nickOrEmail)) return u;
        }
        return null;
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, JSON, GSON.toJson(body));
    }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(code, JSON, GSON.toJson(o));
    }

    private static Reply text(int code, String body) {
        return new Reply(code, TEXT, body);
    }

    /** The JSON string "ok", which the client's lenient Gson converter reads as a String. */
    private static Reply ok() {
        return new Reply(200, JSON, "\"ok\"");
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(str(p, key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** A request with no valid token is answered with the per-user fields of its swid's user; it gains no rights. */
    private Reply dispatch(String path, Map<String, String> p, User user) {
        User viewer = user != null ? user : findUser(swids.getOrDefault(str(p, "swid"), ""));
        switch (path) {
            case "login": return login(p);
            case "fetchQuote": return fetchQuote(p, viewer);
            case "fetchQuotes": return fetchQuotes(path, p, viewer);
            case "fetchSearchQuotes": return fetchSearchQuotes(path, p, viewer);
            case "fetchQuoteCategory": return fetchQuoteCategory(path, p);
            case "fetchQuoteComments": return fetchQuoteComments(path, p, viewer);
            case "getUser": case "updatePublicUrl": case "updatePhotoFile": case "postSingleQuote":
            case "fetchMyQuotes": case "fetchFavQuotes": case "fetchFlaggedQuotes": case "fetchQuoteStatus":
            case "updQuoteComments": case "updQuoteLikes": case "postQuoteFlag":
                if (user == null) return text(401, "Unauthenticated");
                return authed(path, p, user);
            default: return error(404, "Unknown endpoint: " + path);
        }
    }

    private Reply authed(String path, Map<String, String> p, User user) {
        switch (path) {
            case "getUser": return json(userJson(user, null));
            case "updatePublicUrl":
                user.publicUrl = str(p, "pburl");
                return text(200, "success");
            case "updatePhotoFile": return updatePhotoFile(p, user);
            case "postSingleQuote": return postSingleQuote(p, user);
            case "fetchMyQuotes":
                return quotePage(path, p, user, q -> q.postedby.equals(user.nick));
            case "fetchFavQuotes":
                return quotePage(path, p, user, q -> favsOf(user).contains(q.qid));
            case "fetchFlaggedQuotes":
                return quotePage(path, p, user, q -> flagsOf(user).containsKey(q.qid));
            case "fetchQuoteStatus": return fetchQuoteStatus(path, p, user);
            case "updQuoteComments": return updQuoteComments(p, user);
            case "updQuoteLikes": return updQuoteLikes(p, user);
            default: return postQuoteFlag(p, user);
        }
    }

    private Reply login(Map<String, String> p) {
        User user = findUser(str(p, "email"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return error(401, "Wrong email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.nick);
        if (!str(p, "swid").isEmpty()) swids.put(str(p, "swid"), user.nick);
        return json(userJson(user, token));
    }

    /** The AuthSuccessResponse shape; token is left out when null (getUser). */
    private static JsonObject userJson(User user, String token) {
        JsonObject o = new JsonObject();
        if (token != null) o.addProperty("token", token);
        o.addProperty("user", user.nick);
        o.addProperty("avatar", user.avatar == null ? "" : user.avatar);
        o.addProperty("uname", user.uname);
        o.addProperty("publicUrl", user.publicUrl == null ? "" : user.publicUrl);
        return o;
    }

    private Reply updatePhotoFile(Map<String, String> p, User user) {
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(str(p, "image").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return error(400, "The image is not valid Base64");
        }
        if (photo.length == 0) return error(400, "No image");
        user.avatar = "avatars/" + user.nick + ".jpg";
        photos.put(user.avatar, photo);
        return text(200, user.avatar);
    }

    private Reply postSingleQuote(Map<String, String> p, User user) {
        String body = p.getOrDefault("quote", ""), author = p.getOrDefault("author", ""), qid = str(p, "qid");
        if (body.trim().isEmpty() || author.trim().isEmpty()) return error(400, "A quote needs a text and an author");
        Quote edited = quotes.get(qid);
        if (edited != null && !edited.postedby.equals(user.nick)) return error(403, "Not your quote");
        for (Quote q : quotes.values()) {
            if (q != edited && q.postedby.equals(user.nick) && q.body.equalsIgnoreCase(body)) {
                return text(409, "Duplicate");
            }
        }
        Quote q = edited;
        if (q == null) {
            q = new Quote();
            do {
                q.qid = String.format(Locale.ROOT, "q%06d", nextQid++);
            } while (quotes.containsKey(q.qid));
            q.postedby = user.nick;
            q.created_at = now();
            quotes.put(q.qid, q);
        }
        q.body = body;
        q.author = author;
        if (p.containsKey("tags")) q.tags = str(p, "tags");
        return json(quoteJson(q, user));
    }

    private Reply fetchQuote(Map<String, String> p, User user) {
        Quote q = quotes.get(str(p, "qid"));
        return q == null ? error(404, "Quote not found") : json(quoteJson(q, user));
    }

    private Reply fetchQuotes(String path, Map<String, String> p, User user) {
        Set<String> wanted = tagSet(str(p, "tags"));
        return quotePage(path, p, user, q -> wanted.isEmpty() || tagSet(q.tags).stream().anyMatch(wanted::contains));
    }

    private static Set<String> tagSet(String tags) {
        Set<String> set = new HashSet<>();
        for (String t : (tags == null ? "" : tags).split(",")) {
            if (!t.trim().isEmpty()) set.add(t.trim().toLowerCase(Locale.ROOT));
        }
        return set;
    }

    private Reply fetchSearchQuotes(String path, Map<String, String> p, User user) {
        String text = str(p, "search").toLowerCase(Locale.ROOT), by = str(p, "by").toLowerCase(Locale.ROOT);
        return quotePage(path, p, user, q -> q.body.toLowerCase(Locale.ROOT).contains(text)
                && q.author.toLowerCase(Locale.ROOT).contains(by));
    }

    private Reply quotePage(String path, Map<String, String> p, User user, Predicate<Quote> filter) {
        List<JsonElement> items = new ArrayList<>();
        for (Quote q : sortedQuotes()) {
            if (filter.test(q)) items.add(quoteJson(q, user));
        }
        return page(path, p, items);
    }

    private List<Quote> sortedQuotes() {
        List<Quote> list = new ArrayList<>(quotes.values());
        list.sort(Comparator.comparing((Quote q) -> q.qid).reversed());
        return list;
    }

    /** A quote as the client reads it; favorite, flag and reason are the caller's own ("0" without one). */
    private JsonObject quoteJson(Quote q, User user) {
        JsonObject o = GSON.toJsonTree(q).getAsJsonObject();
        String reason = user == null ? null : flagsOf(user).get(q.qid);
        o.addProperty("flag", reason == null ? "0" : "1");
        if (reason != null) o.addProperty("reason", reason);
        o.addProperty("status", "0");
        o.addProperty("favorite", user != null && favsOf(user).contains(q.qid) ? "1" : "0");
        return o;
    }

    /** The paged envelope: per_page, data, and next_page_url (null on the last page). */
    private Reply page(String path, Map<String, String> p, List<JsonElement> items) {
        int page = num(p, "page", 1), per = num(p, "pagecnt", 100);
        long from = (long) (page - 1) * per;
        JsonArray data = new JsonArray();
        for (long i = from; i < Math.min(items.size(), from + per); i++) {
            data.add(items.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("per_page", per);
        o.add("data", data);
        if (from + per < items.size()) {
            o.addProperty("next_page_url", baseUrl() + "api/v1/" + path + "?page=" + (page + 1) + "&pagecnt=" + per);
        } else {
            o.add("next_page_url", JsonNull.INSTANCE);
        }
        return json(o);
    }

    private Reply fetchQuoteCategory(String path, Map<String, String> p) {
        List<JsonElement> items = new ArrayList<>();
        categories.stream().sorted(Comparator.comparingInt(c -> c.id)).forEach(c -> items.add(GSON.toJsonTree(c)));
        return page(path, p, items);
    }

    private Reply fetchQuoteComments(String path, Map<String, String> p, User user) {
        String qid = str(p, "qid");
        List<JsonElement> items = new ArrayList<>();
        comments.stream().filter(c -> c.qid.equals(qid))
                .sorted(Comparator.comparing((Comment c) -> c.created_at).reversed())
                .forEach(c -> {
                    JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
                    User poster = findUser(c.postby);
                    boolean hasPhoto = poster != null && poster.avatar != null && !poster.avatar.isEmpty();
                    o.addProperty("flag", "0");
                    o.addProperty("like", user != null && c.likedBy.contains(user.nick) ? "1" : "0");
                    o.addProperty("avatar", hasPhoto ? baseUrl() + poster.avatar : "");
                    items.add(o);
                });
        return page(path, p, items);
    }

    private Reply fetchQuoteStatus(String path, Map<String, String> p, User user) {
        List<JsonElement> items = new ArrayList<>();
        for (Status s : statuses) {
            if (s.owner.equals(user.nick)) items.add(GSON.toJsonTree(s));
        }
        return page(path, p, items);
    }

    /** Adds a "liked"/"commented" status row, by actor, for the poster of quote q. */
    private void addStatus(Quote q, User actor, String action) {
        Status s = new Status();
        s.qid = q.qid;
        s.postedby = actor.nick;
        s.created_at = now();
        s.body = action;
        s.rank = nextRank++;
        s.owner = q.postedby;
        statuses.add(s);
    }

    private Set<String> favsOf(User user) {
        return favs.computeIfAbsent(user.nick, k -> new HashSet<>());
    }

    private Map<String, String> flagsOf(User user) {
        return flags.computeIfAbsent(user.nick, k -> new LinkedHashMap<>());
    }

    private static List<JsonObject> items(Map<String, String> p, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(str(p, key).isEmpty() ? "[]" : str(p, key)).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** qfavs = [{"qid","fav"}]: fav "1" adds, "0" removes; repeats change nothing. */
    private Reply updQuoteLikes(Map<String, String> p, User user) {
        for (JsonObject item : items(p, "qfavs")) {
            Quote q = quotes.get(field(item, "qid"));
            if (q == null) continue;
            String fav = field(item, "fav");
            if (fav.equals("1") && favsOf(user).add(q.qid)) {
                q.favcnt++;
                addStatus(q, user, "liked");
            } else if (fav.equals("0") && favsOf(user).remove(q.qid)) {
                q.favcnt = Math.max(0, q.favcnt - 1);
            }
        }
        return ok();
    }

    /** qcs = [{"qid","del","create","like","id","msg"}]: create, delete or (un)like comments. */
    private Reply updQuoteComments(Map<String, String> p, User user) {
        for (JsonObject item : items(p, "qcs")) {
            Quote q = quotes.get(field(item, "qid"));
            if (q == null) continue;
            boolean create = field(item, "create").equals("1"), del = field(item, "del").equals("1");
            String msg = field(item, "msg"), like = field(item, "like");
            Comment c = null;
            if (create && !del) {
                for (Comment old : comments) {
                    if (old.qid.equals(q.qid) && old.postby.equals(user.nick) && old.comment.equals(msg)) c = old;
                }
                if (c == null && !msg.trim().isEmpty()) {
                    c = new Comment();
                    c.commentId = nextCommentId++;
                    c.qid = q.qid;
                    c.comment = msg;
                    c.postby = user.nick;
                    c.created_at = now();
                    comments.add(c);
                    q.comcnt++;
                    addStatus(q, user, "commented");
                }
            } else if (!create) {
                long id = item.has("id") && !item.get("id").isJsonNull() ? item.get("id").getAsLong() : 0;
                for (Comment old : comments) {
                    if (old.commentId == id && old.qid.equals(q.qid)) c = old;
                }
                if (c != null && del && c.postby.equals(user.nick)) {
                    comments.remove(c);
                    q.comcnt = Math.max(0, q.comcnt - 1);
                    c = null;
                }
            }
            if (c != null && like.equals("1") && c.likedBy.add(user.nick)) c.likes++;
            if (c != null && like.equals("0") && c.likedBy.remove(user.nick)) c.likes = Math.max(0, c.likes - 1);
        }
        return ok();
    }

    /** qcs = [{"qid","reason"}]: records the caller's flags; the owner's "deleted by user" deletes. */
    private Reply postQuoteFlag(Map<String, String> p, User user) {
        for (JsonObject item : items(p, "qcs")) {
            Quote q = quotes.get(field(item, "qid"));
            if (q == null) continue;
            String reason = field(item, "reason");
            if (reason.equalsIgnoreCase("deleted by user") && q.postedby.equals(user.nick)) {
                quotes.remove(q.qid);
                comments.removeIf(c -> c.qid.equals(q.qid));
            } else {
                flagsOf(user).put(q.qid, reason);
            }
        }
        return ok();
    }
}
