// Stub server for the remote services the app calls (the music API, the QQ search, the MV list,
// the Bmob table service and the song, cover, lyric and MV addresses). It runs on loopback and is
// reached as the app's HTTP proxy (http.proxyHost / http.proxyPort), so the app keeps its own
// addresses. Every answer is computed from data.json: paging, search by keyword, ordering, filters
// and counters. The song lists and MVs, which the app asks for at random pages, wrap around.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class MusicStubServer {
    public static final String DATA = "stubs/server/data.json";
    private final HttpServer server;
    private final JsonObject data;

    public MusicStubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free port and makes it the HTTP proxy of this JVM.
     */
    public static MusicStubServer startAsProxy() throws IOException {
        MusicStubServer stub = new MusicStubServer(0);
        // Only the http.* properties are set, so plain http requests from OkHttp's default proxy
        // selector reach this server, but an https request bypasses it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = query(uri.getRawQuery());
            String path = uri.getPath();
            if (host.startsWith("tingapi.")) {
                api(exchange, query);
            } else if (host.startsWith("c.y.qq.")) {
                json(exchange, page(filterQQ(query.get("w")), param(query, "p"), param(query, "n")));
            } else if (host.startsWith("mapi.yinyuetai.")) {
                json(exchange, cyclicPage(where(array("mvs"), "area", query.get("area")), param(query, "page"), param(query, "size")));
            } else if (host.startsWith("api.bmob.")) {
                bmob(exchange, path, query);
            } else if (host.startsWith("m2.yinyuetai.") && path.equals("/video.html") && find("mvs", "videoId", query.get("id")) != null) {
                // The MV page is a placeholder that only names the id and has no video. An unknown
                // id falls through to file(), which answers "video.html" with 404.
                send(exchange, 200, "text/html", ("<html><body>MV " + query.get("id") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                file(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- the music API: /v1/restserver/ting?method=...

    private void api(HttpExchange exchange, Map<String, String> q) throws IOException {
        String method = q.get("method");
        switch (method) {
            case "today":
                json(exchange, page(songRows(array("songs"), "pic_big"), param(q, "page"), param(q, "size")));
                break;
            case "album.new": {
                JsonArray albums = "推荐".equals(q.get("category")) ? array("albums") : where(array("albums"), "category", q.get("category"));
                JsonArray rows = new JsonArray();
                int offset = param(q, "offset");
                for (int i = offset; i < Math.min(albums.size(), offset + param(q, "size")); i++) {
                    JsonObject album = albums.get(i).getAsJsonObject().deepCopy();
                    album.addProperty("pic_radio", cover("album", album.get("album_id").getAsString()));
                    rows.add(album);
                }
                json(exchange, rows);
                break;
            }
            case "album.songs": {
                JsonObject album = find("albums", "album_id", q.get("album_id"));
                if (album == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                album = album.deepCopy();
                album.add("songlist", songRows(where(array("songs"), "album_id", q.get("album_id")), "pic_big"));
                json(exchange, album);
                break;
            }
            case "songlist": {
                JsonArray lists = "全部".equals(q.get("tag")) ? array("songlists") : where(array("songlists"), "tag", q.get("tag"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : cyclicPage(lists, param(q, "page"), param(q, "size"))) {
                    JsonObject list = e.getAsJsonObject().deepCopy();
                    list.remove("songs");
                    list.addProperty("pic_300", cover("list", list.get("listid").getAsString()));
                    rows.add(list);
                }
                json(exchange, rows);
                break;
            }
            case "songlist.songs": {
                JsonObject list = find("songlists", "listid", q.get("listid"));
                JsonArray songs = new JsonArray();
                if (list != null) {
                    for (JsonElement id : list.getAsJsonArray("songs")) {
                        songs.add(find("songs", "song_id", id.getAsString()));
                    }
                }
                json(exchange, songRows(songs, "pic_big"));
                break;
            }
            case "song.play": {
                JsonObject song = find("songs", "song_id", q.get("songid"));
                if (song == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                JsonObject info = new JsonObject();
                JsonObject songinfo = new JsonObject();
                songinfo.add("title", song.get("title"));
                songinfo.add("author", song.get("author"));
                songinfo.addProperty("pic_radio", cover("song", song.get("song_id").getAsString()));
                JsonObject bitrate = new JsonObject();
                // The link is a fixed address ending in the song id. file() answers it with
                // generated bytes, and a song marked broken gets 404 there.
                bitrate.addProperty("file_link", "http://musicdata.baidu.com/data2/music/" + song.get("song_id").getAsString() + ".mp3");
                info.add("songinfo", songinfo);
                info.add("bitrate", bitrate);
                json(exchange, info);
                break;
            }
            case "search": {
                JsonArray found = new JsonArray();
                for (JsonElement e : array("songs")) {
                    JsonObject s = e.getAsJsonObject();
                    if (matches(s.get("title").getAsString() + "-" + s.get("author").getAsString(), q.get("query"))) {
                        found.add(s);
                    }
                }
                if (found.size() == 0) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error_code", 22001);
                    json(exchange, error);
                    return;
                }
                JsonObject songInfo = new JsonObject();
                songInfo.add("song_list", page(songRows(found, "pic_small"), param(q, "page"), param(q, "size")));
                JsonObject result = new JsonObject();
                result.add("song_info", songInfo);
                JsonObject reply = new JsonObject();
                reply.add("result", result);
                json(exchange, reply);
                break;
            }
            case "song.lry": {
                JsonObject song = find("songs", "song_id", q.get("songid"));
                JsonObject lrc = new JsonObject();
                if (song != null && song.has("lrc")) {
                    lrc.addProperty("lrcContent", lyric(song));
                }
                json(exchange, lrc);
                break;
            }
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonArray songRows(JsonArray songs, String picKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : songs) {
            JsonObject song = e.getAsJsonObject().deepCopy();
            song.addProperty(picKey, cover("song", song.get("song_id").getAsString()));
            JsonObject album = find("albums", "album_id", song.get("album_id").getAsString());
            song.add("album_title", album.get("title"));
            rows.add(song);
        }
        return rows;
    }

    private static String lyric(JsonObject song) {
        return "[ti:" + song.get("title").getAsString() + "]\n[ar:" + song.get("author").getAsString() + "]\n[00:00.00]"
                + song.get("title").getAsString() + "\n";
    }

    private static String cover(String kind, String id) {
        return "http://qukufile2.qianqian.com/data2/pic/" + kind + id + ".jpg";
    }

    // ---- QQ search: matches the keyword against the song name, the singers and the album

    private JsonArray filterQQ(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement e : array("qq")) {
            JsonObject s = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(s.get("songname").getAsString());
            for (JsonElement singer : s.getAsJsonArray("singer")) {
                text.append('-').append(singer.getAsJsonObject().get("name").getAsString());
            }
            text.append('-').append(s.get("albumname").getAsString());
            if (matches(text.toString(), keyword)) {
                found.add(s);
            }
        }
        return found;
    }

    /**
     * Every word of the keyword (split at spaces and "-") must occur in the text.
     */
    private static boolean matches(String text, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        for (String word : keyword.split("[\\s-]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // ---- Bmob REST: GET /1/classes/<table>?where&order&limit&skip, PUT /1/classes/<table>/<id>

    private void bmob(HttpExchange exchange, String path, Map<String, String> q) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 4 || !data.has(parts[3])) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        JsonArray table = array(parts[3]);
        if ("PUT".equals(exchange.getRequestMethod()) && parts.length == 5) {
            JsonObject row = find(parts[3], "objectId", parts[4]);
            if (row == null) {
                send(exchange, 404, "text/plain", "{\"code\":101,\"error\":\"object not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonObject() && "Increment".equals(value.getAsJsonObject().get("__op").getAsString())) {
                    int old = row.has(field.getKey()) ? row.get(field.getKey()).getAsInt() : 0;
                    row.addProperty(field.getKey(), old + value.getAsJsonObject().get("amount").getAsInt());
                } else {
                    // Edits change only the in-memory JSON and are never written back to
                    // data.json, so they are lost when the JVM ends, unlike Bmob, which stores
                    // them. Only the Increment operation is applied. Any other value is stored as
                    // given, including other Bmob __op objects, which Bmob would apply as
                    // operations.
                    row.add(field.getKey(), value);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("updatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            json(exchange, reply);
            return;
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonObject where = q.containsKey("where") ? new JsonParser().parse(q.get("where")).getAsJsonObject() : new JsonObject();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = true;
            for (Map.Entry<String, JsonElement> cond : where.entrySet()) {
                // Each where key is matched by plain equality only, so a row without the key is
                // dropped. A Bmob operator object such as $gt or $in is compared as a literal
                // value rather than evaluated.
                keep &= cond.getValue().equals(row.get(cond.getKey()));
            }
            if (keep) {
                rows.add(row);
            }
        }
        String order = q.get("order");
        if (order != null) {
            final boolean descending = order.startsWith("-");
            // Only one sort key is read. Bmob also accepts several keys separated by commas.
            final String key = descending ? order.substring(1) : order;
            Comparator<JsonObject> byKey = Comparator.comparing(row -> row.get(key),
                    (a, b) -> a.getAsJsonPrimitive().isNumber() ? Double.compare(a.getAsDouble(), b.getAsDouble())
                            : a.getAsString().compareTo(b.getAsString()));
            rows.sort(descending ? byKey.reversed() : byKey);
        }
        int skip = q.containsKey("skip") ? Integer.parseInt(q.get("skip")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 10;
        JsonArray results = new JsonArray();
        for (int i = skip; i < Math.min(rows.size(), skip + limit); i++) {
            JsonObject row = rows.get(i).deepCopy();
            String id = row.get("objectId").getAsString();
            row.add("music_link", file("http://bmob-cdn.b0.upaiyun.com/music/" + id + ".mp3"));
            row.add("pic", file("http://bmob-cdn.b0.upaiyun.com/pic/" + id + ".jpg"));
            row.add("lrc_link", file("http://bmob-cdn.b0.upaiyun.com/lrc/" + id + ".lrc"));
            results.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        json(exchange, reply);
    }

    /**
     * A file column here carries only its url. Bmob's own file objects also carry fields such as
     * __type and filename.
     */
    private static JsonObject file(String url) {
        JsonObject file = new JsonObject();
        file.addProperty("url", url);
        return file;
    }

    // ---- files: songs, covers and lyrics, only for the ids this server holds or hands out

    private void file(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        boolean bmob = find("BmobMusic", "objectId", id) != null;
        JsonObject song = find("songs", "song_id", id);
        if (name.endsWith(".mp3") && (bmob || song != null && !song.has("broken") || held("qq", "songmid", id, "M500", "M800"))) {
            // The body is a fixed 32 KiB whose bytes count up from the id's hash, not encoded
            // audio, so it differs from a real song file.
            byte[] audio = new byte[32 * 1024];
            for (int i = 0; i < audio.length; i++) {
                audio[i] = (byte) (id.hashCode() + i);
            }
            send(exchange, 200, "audio/mpeg", audio);
        } else if ((name.endsWith(".jpg") || name.endsWith(".png")) && (bmob || held("songs", "song_id", id, "song")
                || held("albums", "album_id", id, "album") || held("songlists", "listid", id, "list")
                || held("qq", "albummid", id, "T002R300x300M000"))) {
            // A cover requested as .jpg is answered with PNG bytes under image/png, giving a plain
            // 16x16 square in one colour.
            send(exchange, 200, "image/png", png(id.hashCode()));
        } else if (name.endsWith(".lrc") && bmob) {
            // The lyric file is a single timed line holding the id, not a real lyric.
            send(exchange, 200, "text/plain", ("[00:00.00]" + id + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * A 16x16 square in a colour taken from seed.
     */
    private static byte[] png(int seed) throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int p = y * (size * 3 + 1) + 1 + x * 3;
                raw[p] = (byte) (seed >> 16);
                raw[p + 1] = (byte) (seed >> 8);
                raw[p + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[4096];
        int len = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        out.write(new byte[]{(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- helpers

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : array(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Whether name is one of the prefixes followed by the key of a row of the table.
     */
    private boolean held(String table, String key, String name, String... prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix) && find(table, key, name.substring(prefix.length())) != null) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray where(JsonArray rows, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * Page 1 holds rows 0 to size-1; a page past the end is empty.
     */
    private static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /**
     * Page p starts at row p * size, counted round the rows.
     */
    private static JsonArray cyclicPage(JsonArray rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(size, rows.size()); i++) {
            out.add(rows.get((page * size + i) % rows.size()));
        }
        return out;
    }

    private static int param(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
