// Stand-in for the ad-CMS server (its "adlist2" ad list service): a small HTTP server on a free localhost port that answers the ad list a run stored for the requested key.
package lib.standin.adcms;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET {base}/api/adlist2?key=K answers the ad list stored under K (JSON of the app's AdData:
 * {"adList":"a,b","keysets":{"a":{"type":..,"keys":{..}}}}), or an empty list when none is
 * stored, as for a key the CMS does not know. The app reaches it when Remote Config's
 * ad_configure.ad_cms_target is {@link #target()} ("◈" stands for the key). Each request's key is
 * recorded in {@link #requestedKeys()}.
 */
public final class AdCmsServer implements Closeable {
    public static final String PATH = "/api/adlist2";

    private final HttpServer server;
    private final Map<String, String> lists = new ConcurrentHashMap<>();
    private final List<String> requestedKeys = Collections.synchronizedList(new ArrayList<>());

    private AdCmsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    /** Starts a server on a free port of the loopback address. */
    public static AdCmsServer start() throws IOException {
        return new AdCmsServer();
    }

    /**
     * Starts a server holding the lists of a JSON file: an object from key to ad list, e.g.
     * {"wordbitv2": {"adList": "a", "keysets": {"a": {"type": "admob", "keys": {}}}}}.
     */
    public static AdCmsServer start(Path listsFile) throws IOException {
        AdCmsServer s = start();
        JsonObject all = JsonParser.parseString(Files.readString(listsFile)).getAsJsonObject();
        for (String key : all.keySet()) s.put(key, all.get(key).toString());
        return s;
    }

    /** Stores the ad list (AdData JSON) answered for key. */
    public AdCmsServer put(String key, String adDataJson) {
        JsonParser.parseString(adDataJson).getAsJsonObject();
        lists.put(key, adDataJson);
        return this;
    }

    public void remove(String key) {
        lists.remove(key);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The value for ad_configure.ad_cms_target that points the app at this server. */
    public String target() {
        return baseUrl() + PATH + "?key=◈";
    }

    public List<String> requestedKeys() {
        synchronized (requestedKeys) {
            return new ArrayList<>(requestedKeys);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            String key = query(exchange.getRequestURI().getRawQuery(), "key");
            if (key == null) {
                send(exchange, 400, "{\"error\":\"key is missing\"}");
                return;
            }
            requestedKeys.add(key);
            String list = lists.get(key);
            send(exchange, 200, list != null ? list : "{\"adList\":\"\",\"keysets\":{}}");
        } finally {
            exchange.close();
        }
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
