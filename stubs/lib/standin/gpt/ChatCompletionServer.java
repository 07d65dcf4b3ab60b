// Stand-in for the chat model API (chat completions, streamed): a small HTTP server on a free localhost port that streams a reply computed from each request.
package lib.standin.gpt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * POST {base}completions with "Authorization: Bearer KEY" and a chat request
 * ({"model":..,"messages":[{"role":..,"content":..}],"stream":true}) answers a server-sent event
 * stream: one "data: {chunk}" line per piece of the reply (chat.completion.chunk objects whose
 * choices[0].delta carries the text), a last chunk with finish_reason "stop", then
 * "data: [DONE]". The reply is computed by the run's {@link #answer} function from the request;
 * by default it is the text of the last user message. A missing or other key than the one the
 * run gave ({@link #start(String)}) answers 401 with an error object. Point the app at
 * {@link #baseUrl()} through the system property gpt.api.url.
 */
public final class ChatCompletionServer implements Closeable {
    public static final String PATH = "/v1/chat/completions";

    /** A received request: its key, model and messages. */
    public static final class Request {
        public final String apiKey;
        public final String model;
        public final List<String[]> messages;

        Request(String apiKey, String model, List<String[]> messages) {
            this.apiKey = apiKey;
            this.model = model;
            this.messages = messages;
        }

        /** The text of the last message with role "user", or "". */
        public String lastUserMessage() {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if ("user".equals(messages.get(i)[0])) return messages.get(i)[1];
            }
            return "";
        }

        /** The text of the first message with role "system", or "". */
        public String systemMessage() {
            for (String[] m : messages) if ("system".equals(m[0])) return m[1];
            return "";
        }
    }

    private final HttpServer server;
    private final String apiKey;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger ids = new AtomicInteger();
    private volatile Function<Request, String> answer = Request::lastUserMessage;
    private volatile int chunkSize = 6;

    private ChatCompletionServer(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts a server that accepts only [apiKey], on a free port of the loopback address. */
    public static ChatCompletionServer start(String apiKey) throws IOException {
        return new ChatCompletionServer(apiKey);
    }

    /** Sets how a reply is computed from a request. */
    public ChatCompletionServer answer(Function<Request, String> answer) {
        this.answer = answer;
        return this;
    }

    /** Sets how many characters each streamed chunk carries. */
    public ChatCompletionServer chunkSize(int chunkSize) {
        this.chunkSize = Math.max(1, chunkSize);
        return this;
    }

    /** The base address the app's API client takes (ends with '/'). */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/v1/chat/";
    }

    /** The requests received so far, in order (also the refused ones). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "application/json", error("Method not allowed", "invalid_request_error", null));
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "application/json", error("We could not parse the JSON body of your request.", "invalid_request_error", null));
                return;
            }
            List<String[]> messages = new ArrayList<>();
            JsonArray array = body.has("messages") && body.get("messages").isJsonArray() ? body.getAsJsonArray("messages") : new JsonArray();
            for (JsonElement e : array) {
                JsonObject m = e.getAsJsonObject();
                messages.add(new String[] {text(m, "role"), text(m, "content")});
            }
            String model = text(body, "model");
            Request request = new Request(key, model, messages);
            requests.add(request);
            if (key == null || key.isEmpty() || !key.equals(apiKey)) {
                send(exchange, 401, "application/json", error(
                        key == null || key.isEmpty() ? "You didn't provide an API key." : "Incorrect API key provided.",
                        "invalid_request_error", "invalid_api_key"));
                return;
            }
            if (messages.isEmpty()) {
                send(exchange, 400, "application/json", error("'messages' must not be empty.", "invalid_request_error", null));
                return;
            }
            stream(exchange, model, answer.apply(request));
        } finally {
            exchange.close();
        }
    }

    private void stream(HttpExchange exchange, String model, String reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        String id = "chatcmpl-" + ids.incrementAndGet();
        long created = System.currentTimeMillis() / 1000;
        try (OutputStream out = exchange.getResponseBody()) {
            JsonObject first = new JsonObject();
            first.addProperty("role", "assistant");
            first.addProperty("content", "");
            event(out, chunk(id, created, model, first, null));
            for (int i = 0; i < reply.length(); i += chunkSize) {
                int end = Math.min(reply.length(), i + chunkSize);
                // Do not split a surrogate pair between two chunks.
                if (end < reply.length() && Character.isHighSurrogate(reply.charAt(end - 1))) end++;
                JsonObject delta = new JsonObject();
                delta.addProperty("content", reply.substring(i, end));
                event(out, chunk(id, created, model, delta, null));
                i = end - chunkSize;
            }
            event(out, chunk(id, created, model, new JsonObject(), "stop"));
            event(out, "[DONE]");
        }
    }

    private static String chunk(String id, long created, String model, JsonObject delta, String finishReason) {
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("delta", delta);
        if (finishReason == null) choice.add("finish_reason", com.google.gson.JsonNull.INSTANCE);
        else choice.addProperty("finish_reason", finishReason);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject chunk = new JsonObject();
        chunk.addProperty("id", id);
        chunk.addProperty("object", "chat.completion.chunk");
        chunk.addProperty("created", created);
        chunk.addProperty("model", model);
        chunk.add("choices", choices);
        return chunk.toString();
    }

    private static void event(OutputStream out, String data) throws IOException {
        out.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String error(String message, String type, String code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        if (code == null) error.add("code", com.google.gson.JsonNull.INSTANCE);
        else error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body.toString();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
