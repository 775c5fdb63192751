// Stand-in for the reddit API, gfycat's API and the media hosts: a small local HTTP server on 127.0.0.1:80, for tests and the start command.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import org.json.simple.JSONValue;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every request from a JSON data file (see sample.json): reddit listings, comment trees
 * (cut by limit into "more" things), morechildren, gfycat lookups and transcodes, and media files
 * from the media folder next to the data file. The hosts are mapped to 127.0.0.1 by stubs/hosts.
 */
public final class NetworkStandIn {
    /**
     * Robolectric loads this class once per sandbox, so the running server and the request log are
     * kept in the JVM-wide system properties, where every copy of the class finds them.
     */
    @SuppressWarnings("unchecked")
    private static final List<String> REQUESTS = (List<String>) System.getProperties().computeIfAbsent(
            "standin.requests", k -> Collections.synchronizedList(new ArrayList<String>()));
    private static final String SERVER = "standin.server";
    private static final Map<String, Object> NOT_FOUND = Map.of("message", "Not Found", "error", 404);
    private static final Map<String, String> DEFAULT_MEDIA = Map.of("jpg", "default.jpg",
            "jpeg", "default.jpg", "png", "default.png", "gif", "anim.gif", "mp4", "clip.mp4");
    private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg",
            "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "mp4", "video/mp4");
    private static final Map<String, Long> SPANS = Map.of("hour", 3600L, "day", 86400L,
            "week", 604800L, "month", 2592000L, "year", 31536000L);

    private static Map<String, Object> data;
    private static File mediaDir;

    private NetworkStandIn() {
    }

    /** Starts with the file named by the system property standin.data, else stubs/standin/sample.json. */
    public static synchronized void start() {
        start(null);
    }

    /** Starts serving dataFile; does nothing if already running or if port 80 is already held. */
    public static synchronized void start(String dataFile) {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        File file = new File(dataFile != null ? dataFile
                : System.getProperty("standin.data", "stubs/standin/sample.json"));
        try {
            data = map(new JSONParser().parse(new String(Files.readAllBytes(file.toPath()), UTF_8), ORDERED));
            mediaDir = new File(file.getAbsoluteFile().getParentFile(), "media");
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", NetworkStandIn::handle);
            s.start();
            System.getProperties().put(SERVER, s);
        } catch (BindException e) {
            // Port 80 is held by another program.
        } catch (IOException | ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server; later requests fail to connect. */
    public static synchronized void stop() {
        HttpServer s = (HttpServer) System.getProperties().remove(SERVER);
        if (s != null) {
            s.stop(0);
            ((ExecutorService) s.getExecutor()).shutdown();
        }
    }

    /** Path and raw query ("/r/aww/top.json?t=week") of each request received, oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? args[0] : null);
        System.out.println(System.getProperties().get(SERVER) != null ? "NetworkStandIn serving on http://127.0.0.1:80/"
                : "NetworkStandIn: port 80 is already in use");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String raw = uri.getRawQuery();
            REQUESTS.add(uri.getRawPath() + (raw == null ? "" : "?" + raw));
            Map<String, String> q = params(raw);
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            }
            Object json = null;
            if (path.startsWith("/cajax/get/")) {
                json = gfycatItem(path.substring(11));
            } else if (path.equals("/transcode")) {
                json = transcode(raw);
            } else if (path.endsWith(".json") || path.startsWith("/api/morechildren")) {
                json = reddit(path, q);
            }
            if (json != null) {
                sendJson(ex, json);
            } else {
                media(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- reddit ----

    private static Object reddit(String path, Map<String, String> q) {
        String[] s = Arrays.stream(path.replaceFirst("\\.json$", "").split("/"))
                .filter(x -> !x.isEmpty()).toArray(String[]::new);
        int c = Arrays.asList(s).indexOf("comments");
        if (s.length >= 2 && s[0].equals("api") && s[1].equals("morechildren")) {
            return moreChildren(q);
        } else if (c >= 0 && c + 1 < s.length) {
            return comments(s[c + 1], q);
        } else if (s.length >= 2 && s[0].equals("r")) {
            return listing(s[1], s.length > 2 ? s[2] : "hot", q);
        } else if (s.length <= 1) {
            return listing("all", s.length == 1 ? s[0] : "hot", q);
        }
        return NOT_FOUND;
    }

    private static Object listing(String sub, String sort, Map<String, String> q) {
        Set<String> subs = new HashSet<>(Arrays.asList(sub.toLowerCase().split("\\+")));
        List<Map<String, Object>> posts = new ArrayList<>();
        long newest = Long.MIN_VALUE;
        for (Map<String, Object> p : posts()) {
            if (subs.contains("all") || subs.contains(subredditOf(p).toLowerCase())) {
                posts.add(p);
                newest = Math.max(newest, num(p, "created_utc"));
            }
        }
        posts = sorted(posts, sort);
        Long span = SPANS.get(q.getOrDefault("t", "day"));
        if (sort.equals("top") && span != null) {
            long from = newest - span;
            posts.removeIf(p -> num(p, "created_utc") < from);
        }
        int start = 0;
        String after = q.get("after");
        if (after != null && !after.isEmpty()) {
            start = posts.size();
            for (int i = 0; i < posts.size(); i++) {
                if (after.equals("t3_" + posts.get(i).get("id"))) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(posts.size(), start + Math.max(1, Math.min(100, intParam(q, "limit", 25))));
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> p : posts.subList(start, end)) {
            children.add(post(p));
        }
        return listing(children, end < posts.size() ? "t3_" + posts.get(end - 1).get("id") : null);
    }

    private static Object comments(String id, Map<String, String> q) {
        for (Map<String, Object> p : posts()) {
            if (id.equals(p.get("id"))) {
                int[] left = {intParam(q, "limit", 200)};
                List<Object> top = tree(kids(p), 0, "t3_" + id, p, q.getOrDefault("sort", "confidence"), left);
                return List.of(listing(List.of(post(p)), null), listing(top, null));
            }
        }
        return NOT_FOUND;
    }

    /** Depth-first, counting each comment against left[0]; cut siblings become one "more" thing. */
    private static List<Object> tree(List<Map<String, Object>> comments, int depth, String parent,
            Map<String, Object> post, String sort, int[] left) {
        List<Map<String, Object>> cs = sorted(comments, sort);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < cs.size(); i++) {
            if (left[0] <= 0) {
                out.add(more(cs.subList(i, cs.size()), depth, parent));
                break;
            }
            left[0]--;
            Map<String, Object> d = comment(cs.get(i), depth, parent, post);
            List<Object> replies = tree(kids(cs.get(i)), depth + 1, (String) d.get("name"), post, sort, left);
            d.put("replies", replies.isEmpty() ? "" : listing(replies, null));
            out.add(thing("t1", d));
        }
        return out;
    }

    private static Object more(List<Map<String, Object>> cut, int depth, String parent) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> c : cut) {
            ids.add(c.get("id"));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", count(cut));
        d.put("name", "t1_" + ids.get(0));
        d.put("id", ids.get(0));
        d.put("parent_id", parent);
        d.put("depth", depth);
        d.put("children", ids);
        return thing("more", d);
    }

    private static Object moreChildren(Map<String, String> q) {
        Set<String> wanted = new HashSet<>();
        for (String id : q.getOrDefault("children", "").split(",")) {
            wanted.add(id.trim());
        }
        String link = q.getOrDefault("link_id", "");
        List<Object> things = new ArrayList<>();
        for (Map<String, Object> p : posts()) {
            if (link.isEmpty() || link.equals("t3_" + p.get("id"))) {
                flat(kids(p), 0, "t3_" + p.get("id"), p, q.getOrDefault("sort", "confidence"), wanted, false, things);
            }
        }
        return Map.of("json", Map.of("errors", List.of(), "data", Map.of("things", things)));
    }

    /** Adds the wanted comments and all their descendants to out, flat and in depth-first order. */
    private static void flat(List<Map<String, Object>> comments, int depth, String parent, Map<String, Object> post,
            String sort, Set<String> wanted, boolean inWanted, List<Object> out) {
        for (Map<String, Object> c : sorted(comments, sort)) {
            boolean take = inWanted || wanted.contains(c.get("id"));
            if (take) {
                Map<String, Object> d = comment(c, depth, parent, post);
                d.put("replies", "");
                out.add(thing("t1", d));
            }
            flat(kids(c), depth + 1, "t1_" + c.get("id"), post, sort, wanted, take, out);
        }
    }

    private static Object post(Map<String, Object> p) {
        String id = (String) p.get("id");
        String title = (String) p.get("title");
        String sub = subredditOf(p);
        String url = (String) p.get("url");
        boolean self = Boolean.TRUE.equals(p.get("is_self"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", id);
        d.put("name", "t3_" + id);
        d.put("title", title);
        d.put("author", p.get("author"));
        d.put("subreddit", sub);
        d.put("url", url);
        d.put("domain", self ? "self." + sub : URI.create(url).getHost().replaceFirst("^www\\.", ""));
        d.put("permalink", "/r/" + sub + "/comments/" + id + "/"
                + title.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "") + "/");
        d.put("score", num(p, "score"));
        d.put("ups", num(p, "score"));
        d.put("num_comments", count(kids(p)));
        d.put("created_utc", (double) num(p, "created_utc"));
        d.put("is_self", self);
        d.put("selftext", p.getOrDefault("selftext", ""));
        d.put("over_18", Boolean.TRUE.equals(p.get("over_18")));
        d.put("post_hint", p.get("post_hint"));
        Map<String, Object> pre = map(p.get("preview"));
        d.put("thumbnail", p.containsKey("thumbnail") ? p.get("thumbnail") : self ? "self"
                : pre != null ? "http://b.thumbs.redditmedia.com/" + id + ".jpg" : "default");
        if (pre != null) {
            long w = num(pre, "width");
            long h = num(pre, "height");
            String src = (String) pre.get("url");
            List<Object> res = new ArrayList<>();
            if (w > 108) {
                res.add(image(src + (src.contains("?") ? "&" : "?") + "width=108", 108, h * 108 / w));
            }
            res.add(image(src, w, h));
            d.put("preview", Map.of("images", List.of(Map.of("source", image(src, w, h), "resolutions", res))));
        }
        d.put("media", p.get("media"));
        return thing("t3", d);
    }

    private static Map<String, Object> comment(Map<String, Object> c, int depth, String parent, Map<String, Object> post) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", c.get("id"));
        d.put("name", "t1_" + c.get("id"));
        d.put("author", c.get("author"));
        d.put("body", c.get("body"));
        d.put("score", num(c, "score"));
        d.put("ups", num(c, "score"));
        d.put("gilded", num(c, "gilded"));
        d.put("stickied", Boolean.TRUE.equals(c.get("stickied")));
        d.put("created_utc", (double) num(c, "created_utc"));
        d.put("depth", depth);
        d.put("parent_id", parent);
        d.put("link_id", "t3_" + post.get("id"));
        d.put("subreddit", subredditOf(post));
        return d;
    }

    private static Map<String, Object> image(String url, long w, long h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url);
        m.put("width", w);
        m.put("height", h);
        return m;
    }

    private static Object thing(String kind, Object d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("data", d);
        return m;
    }

    private static Object listing(List<Object> children, String after) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("after", after);
        d.put("before", null);
        d.put("children", children);
        return thing("Listing", d);
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String sort) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        Comparator<Map<String, Object>> by = switch (sort) {
            case "top" -> Comparator.comparingLong(m -> -num(m, "score"));
            case "new" -> Comparator.comparingLong(m -> -num(m, "created_utc"));
            case "old" -> Comparator.comparingLong(m -> num(m, "created_utc"));
            default -> null;
        };
        if (by != null) {
            out.sort(by);
        }
        return out;
    }

    /** Number of comments in the list, counting all descendants. */
    private static int count(List<Map<String, Object>> comments) {
        int n = comments.size();
        for (Map<String, Object> c : comments) {
            n += count(kids(c));
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> kids(Map<String, Object> m) {
        Object k = m.get(m.containsKey("comments") ? "comments" : "replies");
        return k == null ? List.of() : (List<Map<String, Object>>) k;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> posts() {
        return (List<Map<String, Object>>) data.get("posts");
    }

    private static String subredditOf(Map<String, Object> p) {
        return (String) p.getOrDefault("subreddit", data.get("subreddit"));
    }

    // ---- gfycat ----

    private static Object gfycatItem(String name) {
        for (Map<String, Object> g : gfycats()) {
            if (name.equalsIgnoreCase((String) g.get("name"))) {
                return Map.of("gfyItem", gfy((String) g.get("name"), g));
            }
        }
        return Map.of("error", "Sorry, gfy " + name + " was not found");
    }

    /** The fetchUrl is taken raw (the app does not encode it) unless it arrives percent-encoded. */
    private static Object transcode(String rawQuery) {
        int i = rawQuery == null ? -1 : rawQuery.indexOf("fetchUrl=");
        String url = i < 0 ? "" : rawQuery.substring(i + 9);
        if (!url.contains("://")) {
            url = URLDecoder.decode(url.split("&")[0], UTF_8);
        }
        if (!url.matches("https?://[^/]+/.*")) {
            return Map.of("error", "fetchUrl must be an http(s) url");
        }
        for (Map<String, Object> g : gfycats()) {
            if (url.equals(g.get("gifUrl"))) {
                return gfy((String) g.get("name"), g);
            }
        }
        String file = URI.create(url.replace(" ", "%20")).getPath().replaceFirst(".*/", "");
        String name = file.replaceFirst("\\.[^.]*$", "").replaceAll("[^A-Za-z0-9]", "");
        if (name.isEmpty()) {
            return Map.of("error", "no file name in fetchUrl");
        }
        return gfy(name, Map.of("gifUrl", url));
    }

    private static Map<String, Object> gfy(String name, Map<String, Object> g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gfyName", name);
        m.put("mp4Url", "http://giant.gfycat.com/" + name + ".mp4");
        m.put("gifUrl", g.getOrDefault("gifUrl", "http://giant.gfycat.com/" + name + ".gif"));
        if (g.containsKey("width")) {
            m.put("width", g.get("width"));
            m.put("height", g.get("height"));
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> gfycats() {
        return (List<Map<String, Object>>) data.getOrDefault("gfycat", List.of());
    }

    // ---- media and responses ----

    /** A file mapped by path in the data file, else a media file of that name, else a default by extension. */
    private static void media(HttpExchange ex, String path) throws IOException {
        String seg = path.substring(path.lastIndexOf('/') + 1);
        String ext = seg.substring(seg.lastIndexOf('.') + 1).toLowerCase();
        Map<String, Object> mapped = map(data.getOrDefault("media", Map.of()));
        File f = new File(mediaDir, String.valueOf(mapped.getOrDefault(path, seg)));
        if (!f.isFile() && DEFAULT_MEDIA.containsKey(ext)) {
            f = new File(mediaDir, DEFAULT_MEDIA.get(ext));
        }
        String name = f.getName();
        String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (f.isFile() && type != null) {
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        } else {
            send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        byte[] body = JSONValue.toJSONString(json).getBytes(UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(body);
            }
            body = bytes.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, json == NOT_FOUND ? 404 : 200, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return m;
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    // ---- JSON, through json-simple ----

    private static final ContainerFactory ORDERED = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new LinkedHashMap<>();
        }

        @Override
        public List creatArrayContainer() {
            return new ArrayList<>();
        }
    };
}
