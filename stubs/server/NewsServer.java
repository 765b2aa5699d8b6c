package server;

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
 * news-data.json beside this file. Lists are paged, and what the app posts is stored.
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

    static final int PAGE_SIZE = 10;

    final JsonObject data;
    final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    /** The seed files, one per part of the app; each adds its top-level sections. */
    static final String[] DATA_FILES = {"news-data.json", "data-a.json", "data-c.json", "data-d.json",
            "data-e.json", "data-f.json", "data-g.json"};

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
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The server's state of one section, for the start command and the tests to read. */
    public synchronized JsonElement state(String section) {
        return data.get(section);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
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
                byte[] out = rsp == null ? new byte[0] : rsp.toString().getBytes("utf-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(rsp == null ? 404 : 200, rsp == null ? -1 : out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
            } else {
                try {
                    JsonElement rsp = route.answer(params(exchange));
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

    /** The top-level fields of the body, with the JSON params of "reqdata" laid over them. */
    static JsonObject params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String text = buf.toString("utf-8").trim();
        JsonObject params = new JsonObject();
        if (text.startsWith("{")) {
            JsonObject body = new JsonParser().parse(text).getAsJsonObject();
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
