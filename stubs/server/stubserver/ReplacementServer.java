/*
 * Replacement for the servers the app reads and that can't be had here: the club site's JSON API,
 * the Facebook page feed, the YouTube uploads feed and the Twitter REST API (user timeline). One
 * small HTTP server on loopback, at the port that base_url in strings.xml names. Every answer is
 * computed from the data files in stubs/data by the request's query. The app's start (AppStart)
 * and the tests start it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    public static final int PORT = 8089;
    private static final Pattern YOUTUBE_UPLOADS = Pattern.compile("/feeds/api/users/([^/]+)/uploads");

    private final HttpServer server;
    private final File data;

    private ReplacementServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ReplacementServer start() throws IOException {
        return start(new File("stubs/data"));
    }

    /** With another data folder, such as one that lacks a file. */
    public static ReplacementServer start(File data) throws IOException {
        return new ReplacementServer(data);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Every HTTP method gets the same answer and no request header is read, so calls that the real
     * Twitter REST API 1.1 refuses without OAuth credentials are answered here; an unknown path
     * gets a 404 with no body.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/images/")) {
            File image = new File(data, path.substring(1));
            if (image.isFile()) {
                body = Files.readAllBytes(image.toPath());
                type = "image/png";
            }
        } else {
            JsonElement answer = answer(path, query);
            if (answer != null) body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> query) throws IOException {
        int count = Integer.parseInt(query.getOrDefault("count", "10"));
        switch (path) {
        case "/api/get_recent_posts/":
            return posts(post -> post.get("type").getAsString().equals("post"), count);
        // Only category_name filters here, unlike the WordPress JSON API, which accepts many more
        // query variables.
        case "/api/get_posts/":
            String category = query.get("category_name");
            return posts(post -> post.get("type").getAsString().equals("post")
                    && slugs(post.getAsJsonArray("categories")).contains(category), count);
        case "/api/korkmaz/get_taxonomy_posts/":
            String taxonomy = query.get("taxonomy");
            String slug = query.get("slug");
            return posts(post -> post.has("taxonomies") && post.getAsJsonObject("taxonomies").has(taxonomy)
                    && strings(post.getAsJsonObject("taxonomies").getAsJsonArray(taxonomy)).contains(slug), count);
        case "/api/Taxonomy/get_taxonomy_index/":
            JsonElement terms = read("taxonomy.json").get(query.get("taxonomy"));
            if (terms == null) return null;
            JsonObject index = new JsonObject();
            index.addProperty("status", "ok");
            index.add("terms", terms);
            return index;
        case "/feeds/page.php":
            return facebookFeed(query.get("id"));
        case "/1.1/statuses/user_timeline.json":
            JsonArray tweets = feed("twitter", query.get("screen_name"));
            if (tweets == null) return null;
            SimpleDateFormat twitterDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            // Only screen_name and count are read; since_id and max_id, which the real user
            // timeline honors, are ignored, so every answer starts at the newest tweet.
            return newestFirst(tweets, tweet -> twitterDate.parse(tweet.get("created_at").getAsString()).getTime(), count);
        default:
            Matcher youtube = YOUTUBE_UPLOADS.matcher(path);
            // Only max-results is read; start-index, which YouTube's GData feed honors, is
            // ignored, so each answer starts at the newest upload.
            return youtube.matches() ? youtubeFeed(youtube.group(1), Integer.parseInt(query.getOrDefault("max-results", "25"))) : null;
        }
    }

    /** The posts that match, newest first, at most count, in the JSON API's answer shape. */
    private JsonObject posts(Predicate<JsonObject> match, int count) throws IOException {
        JsonArray matching = new JsonArray();
        for (JsonElement post : read("posts.json").getAsJsonArray("posts")) {
            if (match.test(post.getAsJsonObject())) matching.add(post);
        }
        JsonArray page = newestFirst(matching, post -> post.get("date").getAsString(), count);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("count", page.size());
        answer.addProperty("count_total", matching.size());
        answer.addProperty("pages", (matching.size() + count - 1) / count);
        answer.add("posts", page);
        return answer;
    }

    /** The page's feed; updated is its newest entry's time. */
    private JsonObject facebookFeed(String id) throws IOException {
        JsonObject page = read("feeds.json").getAsJsonObject("facebook").getAsJsonObject(id);
        if (page == null) return null;
        JsonArray entries = newestFirst(page.getAsJsonArray("entries"),
                entry -> OffsetDateTime.parse(entry.get("updated").getAsString()), Integer.MAX_VALUE);
        JsonObject feed = page.deepCopy();
        feed.addProperty("self", "http://127.0.0.1:" + PORT + "/feeds/page.php?id=" + id + "&format=json");
        feed.add("updated", entries.size() > 0 ? entries.get(0).getAsJsonObject().get("updated") : null);
        feed.add("entries", entries);
        return feed;
    }

    private JsonObject youtubeFeed(String user, int maxResults) throws IOException {
        JsonArray uploads = feed("youtube", user);
        if (uploads == null) return null;
        JsonObject feed = new JsonObject();
        feed.add("entry", newestFirst(uploads,
                entry -> entry.getAsJsonObject("updated").get("$t").getAsString(), maxResults));
        JsonObject answer = new JsonObject();
        answer.addProperty("version", "1.0");
        answer.addProperty("encoding", "UTF-8");
        answer.add("feed", feed);
        return answer;
    }

    private interface Key<T> {
        T of(JsonObject item) throws Exception;
    }

    private static <T extends Comparable<T>> JsonArray newestFirst(JsonArray items, Key<T> key, int count) {
        List<JsonObject> sorted = new ArrayList<>();
        Map<JsonObject, T> keys = new HashMap<>();
        for (JsonElement item : items) {
            try {
                keys.put(item.getAsJsonObject(), key.of(item.getAsJsonObject()));
            } catch (Exception e) {
                throw new IllegalStateException("Bad data entry: " + item, e);
            }
            sorted.add(item.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((Function<JsonObject, T>) keys::get).reversed());
        JsonArray result = new JsonArray();
        sorted.stream().limit(count).forEach(result::add);
        return result;
    }

    private JsonArray feed(String kind, String id) throws IOException {
        JsonElement feed = read("feeds.json").getAsJsonObject(kind).get(id);
        return feed == null ? null : feed.getAsJsonArray();
    }

    private static List<String> slugs(JsonArray terms) {
        List<String> slugs = new ArrayList<>();
        for (JsonElement term : terms) slugs.add(term.getAsJsonObject().get("slug").getAsString());
        return slugs;
    }

    private static List<String> strings(JsonArray array) {
        List<String> strings = new ArrayList<>();
        for (JsonElement item : array) strings.add(item.getAsString());
        return strings;
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
