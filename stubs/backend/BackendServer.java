// Stands in for the app's backend (the server behind config.ApiPaths.apiBaseUrl), which can't be
// had. A plain JDK HTTP server on 127.0.0.1 that answers every path the app's api/ classes and
// screens call, with real state kept in memory (see Store). Paths are relative to the api base
// address, e.g. http://127.0.0.1:8765/api/token/login; they are matched without regard to case
// ("api/IM/..." and "api/Collection/..." are called that way).
//
// Answers are JSON with "status" and "message" (as BaseResponse2 reads them; a negative status is
// an error with a message) plus "result" as the app's model classes read it. Pictures (/img/...,
// share/work/{id}), painting and draft JSON (/json/...), files (/files/...) and the shop's web
// pages are served too.
//
// Start: java -cp <classes>:<gson jar> backend.BackendServer   (port: -Dtoshow.backend.port, 8765)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer: bytes with a content type. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An answer that sends the client on to another address. */
    static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    /** Thrown by handlers: answered as {"status": status, "message": message}. */
    static final class ApiFail extends RuntimeException {
        final int status;

        ApiFail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        AccountEndpoints.register(s);
        WorkEndpoints.register(s);
        FeedEndpoints.register(s);
        CollectionTopicEndpoints.register(s);
        MessageEndpoints.register(s);
        MiscEndpoints.register(s);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public static int defaultPort() {
        return Integer.parseInt(System.getProperty("toshow.backend.port", "8765"));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The validation code last issued for a phone (for tests), or null. */
    public String lastValidateCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(defaultPort());
        System.out.println("backend listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** Paths under a prefix (pictures, documents, files). */
    void prefix(String prefix, Handler h) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        try {
            Req r = new Req(ex, store);
            Handler h = routes.get(r.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                answer = fail(-404, "no such path: " + r.path);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (store) {
                r.uid = store.uidOfToken(r.header("X-Token"));
                answer = h.handle(r);
            }
        } catch (ApiFail f) {
            answer = fail(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(-500, "server error: " + e);
        }
        if (answer instanceof Redirect) {
            ex.getResponseHeaders().set("Location", ((Redirect) answer).location);
            send(ex, 302, "text/plain", new byte[0]);
            return;
        }
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            send(ex, 200, raw.type, raw.bytes);
            return;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", 1);
        json.put("message", "ok");
        if (answer instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) answer;
            json.putAll(m);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> fail(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** One request: path (lower case, no leading '/'), query, JSON body, headers, caller. */
    static final class Req {
        final String method;
        final String path;
        /** The path as sent, with its case (file names). */
        final String rawPath;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final byte[] bytes;
        final String contentType;
        final String base;
        private final HttpExchange ex;
        /** The logged-in caller from the X-Token header, or null. */
        Integer uid;

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            rawPath = URLDecoder.decode(p, StandardCharsets.UTF_8);
            path = rawPath.toLowerCase(Locale.ROOT);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String part : q.split("&")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    int eq = part.indexOf('=');
                    String k = eq < 0 ? part : part.substring(0, eq);
                    String v = eq < 0 ? "" : part.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            bytes = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            JsonObject b = new JsonObject();
            if (bytes.length > 0 && !contentType.startsWith("multipart/")) {
                try {
                    JsonElement e = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        b = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: the body stays empty
                }
            }
            body = b;
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            base = "http://" + host + "/";
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A field from the JSON body, else from the query; null when absent or JSON null. */
        String s(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(key);
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null ? def : v;
        }

        boolean has(String key) {
            JsonElement e = body.get(key);
            return (e != null && !e.isJsonNull()) || query.containsKey(key);
        }

        int i(String key, int def) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                if ("true".equalsIgnoreCase(v)) {
                    return 1;
                }
                if ("false".equalsIgnoreCase(v)) {
                    return 0;
                }
                return def;
            }
        }

        long l(String key, long def) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key, double def) {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonElement json(String key) {
            return body.get(key);
        }

        /** The caller's uid; fails with NEED_LOGIN when the X-Token header names no account. */
        int login() {
            if (uid == null) {
                throw new ApiFail(Store.NEED_LOGIN, "please log in first");
            }
            return uid;
        }

        /** hascount/requestcount paging: from, and how many (requestcount absent: 20). */
        int from() {
            return Math.max(0, i("hascount", 0));
        }

        int count(String key) {
            return Math.max(0, i(key, 20));
        }
    }
}
