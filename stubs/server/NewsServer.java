package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on a loopback
 * port, started in-process by the start command and the tests. It answers the app's POST requests
 * (JSON body with the URL-encoded JSON params in "reqdata") with the app's envelope
 * {rtncode, rtnmsg, decrypt, rspdata (URL-encoded JSON)}, from data held in memory and seeded from
 * news-data.json and the other seed files beside this file (DATA_FILES). Lists are paged, and what
 * the app posts is stored.
 */
public class NewsServer {

    /** One endpoint: request params in, rspdata out (null for an empty answer). */
    interface Route {
        JsonElement answer(JsonObject params) throws ApiError;
    }

    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int PAGE_SIZE = 10;

    final JsonObject data;
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    /**
     * The seed files: the core data, then users, server status, start-up and push, feed cards, content,
     * comments and media/ads. Each adds its top-level sections; a later file's section replaces an
     * earlier one of the same name, so the order matters.
     */
    static final String[] DATA_FILES = {"news-data.json", "user-data.json", "server-status.json", "startup-push-data.json",
            "feed-cards.json", "content-data.json", "comment-data.json", "media-ad-data.json"};

    public NewsServer() {
        data = new JsonObject();
        for (String name : DATA_FILES) {
            InputStream in = NewsServer.class.getResourceAsStream(name);
            if (in != null) {
                JsonObject part = new JsonParser().parse(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        Routes.install(this);
    }

    /** Starts on a free loopback port and returns the base url the app is pointed at. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        Routes.started(this);
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        HttpServer running;
        // not under the lock: stop waits for the dispatcher, which may be waiting for the lock in handle
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The server's state of one section, for the start command and the tests to read. */
    public synchronized JsonElement state(String section) {
        return data.get(section);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        JsonObject envelope = new JsonObject();
        int status = 200;
        synchronized (this) {
            // a plain GET of stored content (e.g. an article's contentUrl): the JSON itself, no envelope
            Route get = "GET".equals(exchange.getRequestMethod()) ? routes.get("GET " + path.substring(0, path.indexOf('/') + 1)) : null;
            if (get != null) {
                JsonObject q = new JsonObject();
                q.addProperty("path", path);
                JsonElement rsp;
                try {
                    rsp = get.answer(q);
                } catch (ApiError e) {
                    rsp = null;
                }
                // a string answer is base64 of binary content (an image)
                byte[] out = rsp == null ? new byte[0] : rsp.isJsonPrimitive() ? java.util.Base64.getDecoder().decode(rsp.getAsString())
                        : rsp.toString().getBytes("utf-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(rsp == null ? 404 : 200, rsp == null ? -1 : out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            Route route = routes.get(path);
            JsonObject st = data.getAsJsonObject("serverStatus");
            if (route == null) {
                status = 404;
            } else if (st.getAsJsonArray("downHosts").contains(new JsonPrimitive(host))) {
                status = 502; // this host is out of service; the others answer
            } else {
                try {
                    JsonObject body = body(exchange);
                    JsonObject params = params(body);
                    log(path, params);
                    check(st, body, params);
                    JsonElement rsp = route.answer(params);
                    envelope.addProperty("rtncode", "SUCCESS");
                    envelope.addProperty("rtnmsg", "");
                    envelope.addProperty("decrypt", 0);
                    envelope.addProperty("rspdata", rsp == null ? "" : URLEncoder.encode(rsp.toString(), "utf-8"));
                } catch (ApiError e) {
                    envelope.addProperty("rtncode", e.code);
                    envelope.addProperty("rtnmsg", e.getMessage());
                } catch (RuntimeException e) {
                    envelope.addProperty("rtncode", "SYSTEM_ERROR");
                    envelope.addProperty("rtnmsg", String.valueOf(e));
                }
            }
        }
        byte[] out = envelope.toString().getBytes("utf-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps each call's params under its path in "serverLog", for the tests to read. */
    void log(String path, JsonObject params) {
        JsonObject log = data.getAsJsonObject("serverLog");
        if (!log.has(path)) {
            log.add(path, new JsonArray());
        }
        log.getAsJsonArray(path).add(params);
    }

    /**
     * The checks before any endpoint: maintenance (a non-empty "maintenance" notice), the signature
     * (MD5 of the key-sorted "k=v&..." body fields, "&" and the sign key; checked on bodies with
     * reqdata) and revoked sessions.
     */
    static void check(JsonObject st, JsonObject body, JsonObject params) throws ApiError {
        String notice = str(st, "maintenance");
        if (!notice.isEmpty()) {
            throw new ApiError("SYSTEM_MAINTENANCE", notice);
        }
        if (body.has("sign") && body.has("reqdata")) {
            java.util.TreeMap<String, JsonElement> sorted = new java.util.TreeMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                sorted.put(e.getKey(), e.getValue());
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                            .append(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            if (!md5(text + "&YOUR_SIGN_KEY").equals(str(body, "sign"))) {
                throw new ApiError("INVALID_SIGN", "bad signature");
            }
        }
        if (params.has("sessionId") && st.getAsJsonArray("revokedSessions").contains(params.get("sessionId"))) {
            throw new ApiError("INVALID_AUTHFAIL", "session expired");
        }
    }

    static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's JSON body (empty when it has none). */
    static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = buf.toString("utf-8").trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    /** The top-level fields of the body, with the JSON params of "reqdata" laid over them. */
    static JsonObject params(JsonObject body) throws IOException {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            params.add(e.getKey(), e.getValue());
        }
        if (body.has("reqdata")) {
            JsonElement req = new JsonParser().parse(URLDecoder.decode(body.get("reqdata").getAsString(), "utf-8"));
            if (req.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        }
        return params;
    }

    /**
     * One page of a list: by "pageIndex" when the app sends it, else by "snapId", the position
     * after the last item it was given (0 or absent: the first page).
     */
    static JsonObject page(JsonArray all, JsonObject params) {
        int from = params.has("pageIndex") ? params.get("pageIndex").getAsInt() * PAGE_SIZE
                : params.has("snapId") ? (int) params.get("snapId").getAsLong() : 0;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        int next = Math.max(from, 0) + list.size();
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("snapId", next);
        page.addProperty("isEnd", next >= all.size());
        return page;
    }

    static String str(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static final Gson GSON = new Gson();
}
