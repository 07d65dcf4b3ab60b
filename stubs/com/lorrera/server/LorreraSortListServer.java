// Stand-in for the Lorrera ad server (sort list and impression endpoints): answers on localhost from the sort lists a run gives it.
package com.lorrera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * GET /sortlist/v3/sdk?mediaScriptNo=..&osType=android answers the sort list the run put for that
 * unit: {"code":"01","sessionId":..,"data":{"advrtsPrdtCode":..,"list":[..]}}; an unknown unit
 * answers code "03", another OS code "02". GET /impression/{kind}?.. records the report. Start it,
 * point the JVM property lorrera.sortlist.host (and lorrera.api.url for the impressions) at
 * {@link #baseUrl()}.
 */
public final class LorreraSortListServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, JSONObject> sortLists = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Map<String, String>> impressions = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger sessions = new AtomicInteger();

    private LorreraSortListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sortlist/v3/sdk", this::sortList);
        server.createContext("/impression/", this::impression);
        server.start();
    }

    /** Starts on a free port of localhost. */
    public static LorreraSortListServer start() throws IOException {
        return new LorreraSortListServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The sort list of a unit: the product code and, in order, the networks to try, each given as
     * adapterName, unitId and (optionally) adType.
     */
    public void putSortList(String mediaScriptNo, String productCode, List<Map<String, String>> networks) {
        try {
            JSONArray list = new JSONArray();
            for (Map<String, String> network : networks) list.put(new JSONObject(network));
            sortLists.put(mediaScriptNo, new JSONObject().put("advrtsPrdtCode", productCode).put("list", list));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The impression reports received, each with its kind and query parameters. */
    public List<Map<String, String>> getImpressions() {
        synchronized (impressions) {
            return new ArrayList<>(impressions);
        }
    }

    private void sortList(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject answer = new JSONObject();
        try {
            String unit = query.getOrDefault("mediaScriptNo", "");
            JSONObject data = sortLists.get(unit);
            if (!"android".equals(query.get("osType"))) {
                answer.put("code", "02").put("message", "unsupported osType " + query.get("osType"));
            } else if (data == null) {
                answer.put("code", "03").put("message", "no sort list for mediaScriptNo " + unit);
            } else {
                answer.put("code", "01").put("message", "")
                        .put("sessionId", unit + "-" + sessions.incrementAndGet())
                        .put("data", new JSONObject(data.toString()));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, answer.toString());
    }

    private void impression(HttpExchange exchange) throws IOException {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("kind", exchange.getRequestURI().getPath().substring("/impression/".length()));
        record.putAll(query(exchange));
        impressions.add(Collections.unmodifiableMap(record));
        send(exchange, "{\"code\":\"01\"}");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
