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
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's requests from a JSON data file (see sample.json): reddit listings, comment
 * trees (cut by limit into "more" things), morechildren, gfycat lookups and transcodes, and the
 * media files that the data file maps or the media folder next to it holds; anything else is 404.
 * The hosts are mapped to 127.0.0.1 by stubs/hosts.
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
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        File file = new File(System.getProperty("standin.data", "stubs/standin/sample.json"));
        try {
            data = map(new JSONParser().parse(new String(Files.readAllBytes(file.toPath()), UTF_8)));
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

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String raw = uri.getRawQuery();
            REQUESTS.add(uri.getRawPath() + (raw == null ? "" : "?" + raw));
            Map<String, String> q = params(raw);
            Object json = null;
            if (path.startsWith("/cajax/get/")) {
                json = gfycatItem(path.substring(11));
            } else if (path.equals("/transcode")) {
                json = transcode(q.getOrDefault("fetchUrl", ""));
            } else if (path.endsWith(".json")) {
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
        String[] s = path.substring(1, path.length() - 5).split("/");
        if (path.equals("/api/morechildren.json")) {
            return moreChildren(q);
        } else if (s.length == 2 && s[0].equals("comments")) {
            return comments(s[1], q);
        } else if (s.length == 3 && s[0].equals("r")) {
            return listing(s[1], s[2], q);
        }
        return NOT_FOUND;
    }

    private static Object listing(String sub, String sort, Map<String, String> q) {
        List<Map<String, Object>> posts = new ArrayList<>();
        long newest = Long.MIN_VALUE;
        for (Map<String, Object> p : posts()) {
            if (sub.equalsIgnoreCase(subredditOf(p))) {
                posts.add(p);
                newest = Math.max(newest, num(p, "created_utc"));
            }
        }
        posts = sorted(posts, sort);
        Long span = SPANS.get(q.getOrDefault("t", "day"));
        if (sort.equals("top") && span != null) {
            // Reddit measures the top window back from the current time; here it ends at the
            // newest post of the subreddit in the data file, so t=week keeps posts created at most
            // 604800 seconds before that post.
            long from = newest - span;
            posts.removeIf(p -> num(p, "created_utc") < from);
        }
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            children.add(post(p));
        }
        return listing(children);
    }

    private static Object comments(String id, Map<String, String> q) {
        for (Map<String, Object> p : posts()) {
            if (id.equals(p.get("id"))) {
                int[] left = {intParam(q, "limit", 200)};
                List<Object> top = tree(kids(p), q.getOrDefault("sort", "confidence"), left);
                return List.of(listing(List.of(post(p))), listing(top));
            }
        }
        return NOT_FOUND;
    }

    /** Depth-first, counting each comment against left[0]; cut siblings become one "more" thing. */
    private static List<Object> tree(List<Map<String, Object>> comments, String sort, int[] left) {
        List<Map<String, Object>> cs = sorted(comments, sort);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < cs.size(); i++) {
            if (left[0] <= 0) {
                out.add(more(cs.subList(i, cs.size())));
                break;
            }
            left[0]--;
            // Comments in this listing get only author, body, gilded and stickied; reddit's also
            // carry id, name, parent_id and depth, and flat adds name and parent_id only for
            // morechildren.
            Map<String, Object> d = comment(cs.get(i));
            List<Object> replies = tree(kids(cs.get(i)), sort, left);
            d.put("replies", replies.isEmpty() ? "" : listing(replies));
            out.add(thing("t1", d));
        }
        return out;
    }

    private static Object more(List<Map<String, Object>> cut) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> c : cut) {
            ids.add(c.get("id"));
        }
        // Reddit's more objects also carry id, name, parent_id and depth; this one has only the
        // cut siblings' ids and a count that includes all their descendants, so two cut comments
        // with three replies between them give 5.
        return thing("more", Map.of("count", count(cut), "children", ids));
    }

    private static Object moreChildren(Map<String, String> q) {
        Set<String> wanted = new HashSet<>(Arrays.asList(q.getOrDefault("children", "").split(",")));
        List<Object> things = new ArrayList<>();
        for (Map<String, Object> p : posts()) {
            if (("t3_" + p.get("id")).equals(q.get("link_id"))) {
                flat(kids(p), "t3_" + p.get("id"), q.getOrDefault("sort", "confidence"), wanted, false, things);
            }
        }
        // Reddit's JSON answer to morechildren also holds an errors list next to data; this one
        // holds only the things.
        return Map.of("json", Map.of("data", Map.of("things", things)));
    }

    /** Adds the wanted comments and all their descendants to out, flat and in depth-first order. */
    private static void flat(List<Map<String, Object>> comments, String parent, String sort, Set<String> wanted,
            boolean inWanted, List<Object> out) {
        for (Map<String, Object> c : sorted(comments, sort)) {
            boolean take = inWanted || wanted.contains(c.get("id"));
            if (take) {
                Map<String, Object> d = comment(c);
                d.put("name", "t1_" + c.get("id"));
                d.put("parent_id", parent);
                out.add(thing("t1", d));
            }
            flat(kids(c), "t1_" + c.get("id"), sort, wanted, take, out);
        }
    }

    private static Object post(Map<String, Object> p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", p.get("id"));
        d.put("name", "t3_" + p.get("id"));
        d.put("title", p.get("title"));
        d.put("author", p.get("author"));
        d.put("subreddit", subredditOf(p));
        d.put("url", p.get("url"));
        Map<String, Object> pre = map(p.get("preview"));
        if (pre != null) {
            long w = num(pre, "width");
            String src = (String) pre.get("url");
            List<Object> res = new ArrayList<>();
            // Reddit lists a resolution for each of several scaled widths up to the source; this
            // gives at most two: a 108-wide one, made by adding a width query to the source URL
            // when the source is wider, and the source itself.
            if (w > 108) {
                res.add(Map.of("url", src + (src.contains("?") ? "&" : "?") + "width=108", "width", 108));
            }
            res.add(Map.of("url", src, "width", w));
            d.put("preview", Map.of("images", List.of(Map.of("source", Map.of("url", src), "resolutions", res))));
        }
        d.put("media", p.get("media"));
        return thing("t3", d);
    }

    private static Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("author", c.get("author"));
        d.put("body", c.get("body"));
        d.put("gilded", num(c, "gilded"));
        d.put("stickied", Boolean.TRUE.equals(c.get("stickied")));
        return d;
    }

    private static Object thing(String kind, Object d) {
        return Map.of("kind", kind, "data", d);
    }

    private static Object listing(List<Object> children) {
        return thing("Listing", Map.of("children", children));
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
                // A gfycat item here is only an mp4Url, named as the data file spells it whatever
                // the case requested; gfycat's own items carry many more fields.
                return Map.of("gfyItem", gfy((String) g.get("name")));
            }
        }
        return Map.of("error", "Sorry, gfy " + name + " was not found");
    }

    /** Like gfycat, fetches the gif first: an mp4 for a gfycat entry's gifUrl or a gif this server serves. */
    private static Object transcode(String url) {
        for (Map<String, Object> g : gfycats()) {
            if (url.equals(g.get("gifUrl"))) {
                return gfy((String) g.get("name"));
            }
        }
        try {
            URLConnection c = new URL(url).openConnection();
            if (c instanceof HttpURLConnection) {
                c.getInputStream().close();
                if ("image/gif".equals(c.getContentType())) {
                    // Gfycat gives a transcoded gif a name of its own; here the name is the gif's
                    // file name without its extension or any character outside A-Z, a-z and 0-9,
                    // so a path ending in my-cat.gif gives mycat.
                    return gfy(c.getURL().getPath().replaceFirst(".*/", "").replaceFirst("\\.[^.]*$", "")
                            .replaceAll("[^A-Za-z0-9]", ""));
                }
            }
        } catch (IOException e) {
            // Not fetched: the error below.
        }
        return Map.of("error", "could not fetch a gif from " + url);
    }

    private static Map<String, Object> gfy(String name) {
        return Map.of("mp4Url", "http://giant.gfycat.com/" + name + ".mp4");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> gfycats() {
        return (List<Map<String, Object>>) data.getOrDefault("gfycat", List.of());
    }

    // ---- media and responses ----

    /** A file mapped by path in the data file, else a media file of that name, else 404. */
    private static void media(HttpExchange ex, String path) throws IOException {
        Map<String, Object> mapped = map(data.getOrDefault("media", Map.of()));
        File f = new File(mediaDir, (String) mapped.getOrDefault(path, path.substring(path.lastIndexOf('/') + 1)));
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
}
