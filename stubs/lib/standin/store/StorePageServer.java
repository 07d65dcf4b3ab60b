// Stand-in for the app store's details page (the page AppInfoSub reads the newest version from): a small HTTP server on a free localhost port that answers the details of the packages a run stored.
package lib.standin.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET {base}/store/apps/details?id=P answers the details page of package P: its "Additional
 * information" rows (updated, size, installs, current version, requires), each value in a
 * span.htlgb that holds another span.htlgb, so the current version is the eighth .htlgb of the
 * page. A package no run stored answers 404, as the store does for an unknown id. The app reaches
 * it when its store page setting is {@link #detailsUrl()}. Each request's id is recorded.
 */
public final class StorePageServer implements Closeable {
    public static final String PATH = "/store/apps/details";

    private final HttpServer server;
    private final Map<String, String> versions = new ConcurrentHashMap<>();
    private final Map<String, Date> updated = new ConcurrentHashMap<>();
    private final List<String> requestedIds = Collections.synchronizedList(new ArrayList<>());

    private StorePageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    /** Starts a server on a free port of the loopback address. */
    public static StorePageServer start() throws IOException {
        return new StorePageServer();
    }

    /** Stores the version the store lists for packageName (its update date is now). */
    public StorePageServer put(String packageName, String version) {
        versions.put(packageName, version);
        updated.put(packageName, new Date());
        return this;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The details address up to the package name, e.g. for AppInfoSub.KEY_STORE_PAGE_URL. */
    public String detailsUrl() {
        return baseUrl() + PATH + "?id=";
    }

    public List<String> requestedIds() {
        synchronized (requestedIds) {
            return new ArrayList<>(requestedIds);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String id = query(exchange.getRequestURI().getRawQuery(), "id");
            if (id == null) {
                send(exchange, 400, "<html><body>id is missing</body></html>");
                return;
            }
            requestedIds.add(id);
            String version = versions.get(id);
            if (version == null) {
                send(exchange, 404, "<html><body>We're sorry, the requested URL was not found on this server.</body></html>");
                return;
            }
            StringBuilder page = new StringBuilder("<html><head><title>").append(escape(id))
                    .append("</title></head><body><h2>Additional information</h2><div class=\"info\">");
            row(page, "Updated", new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(updated.get(id)));
            row(page, "Size", "Varies with device");
            row(page, "Installs", "1,000+");
            row(page, "Current Version", version);
            row(page, "Requires Android", "7.0 and up");
            send(exchange, 200, page.append("</div></body></html>").toString());
        } finally {
            exchange.close();
        }
    }

    private static void row(StringBuilder page, String label, String value) {
        page.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(escape(label))
                .append("</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">")
                .append(escape(value)).append("</span></div></span></div>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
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
