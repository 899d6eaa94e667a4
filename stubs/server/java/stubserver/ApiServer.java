/*
 * Stand-in for the shop's remote API, for tests and local runs.
 * All state is kept in memory per instance, seeded from a JSON data file
 * (system property stub.server.data, default stubs/server/data.json).
 * It listens on 127.0.0.1 only, port from system property stub.server.port (default 18765).
 * Uses only the JDK (com.sun.net.httpserver) and Gson.
 *
 * Endpoints are registered per area (CoreApi, ...) through route(); a handler returns the
 * "data" of the envelope {"code":200,"msg":"","data":...} or throws ApiError for a business failure.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final int DEFAULT_PORT = 18765;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private static ApiServer shared;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final Users users = new Users();
    private final Outbox outbox = new Outbox();
    private final HttpServer http;
    private final ExecutorService executor;

    /** Starts a server on 127.0.0.1:port (0 = any free port) seeded from dataFile. */
    public ApiServer(int port, String dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(Path.of(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        CoreApi.register(this);
        HomeApi.register(this);
        ProductApi.register(this);
        AddressApi.register(this);
        CouponApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        SessionApi.register(this);
        UserApi.register(this);
        ShareApi.register(this);
        PushApi.register(this);
        LogApi.register(this);
        VersionApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** One server per class loader, started on first use with the system-property settings. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = new ApiServer(Integer.getInteger("stub.server.port", DEFAULT_PORT),
                        System.getProperty("stub.server.data", DEFAULT_DATA));
            } catch (IOException e) {
                throw new IllegalStateException("stub API server did not start", e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = shared();
        System.out.println("Stub API server listening on " + s.baseUrl());
        // The HTTP dispatcher thread keeps the JVM alive.
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers a handler for method ("GET"/"POST") and exact path. */
    public void route(String method, String path, Handler handler) {
        routes.put(method.toUpperCase() + " " + path, handler);
    }

    /** The handler of method and path, or null; lets a test put a route back after replacing it. */
    public Handler handler(String method, String path) {
        return routes.get(method.toUpperCase() + " " + path);
    }

    /** The seed data file, as read at start. */
    public JsonObject data() {
        return data;
    }

    public Users users() {
        return users;
    }

    /** The user whose param userToken is valid; else ApiError 403 "请先登录". */
    public Users.User requireUser(Request req) {
        return users.requireUser(req.param("userToken"));
    }

    /** SMS / image-code messages sent so far (the SMS gateway's stand-in). */
    public List<Outbox.Message> outbox() {
        return outbox.messages();
    }

    public String lastCodeFor(String to) {
        return outbox.lastCodeFor(to);
    }

    /** Adds a code to the outbox and prints it; for endpoints that send SMS or image codes. */
    public void sendCode(String to, String code, String purpose) {
        outbox.add(to, code, purpose);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        byte[] raw = null;
        try {
            Request req = Request.parse(ex);
            Handler h = routes.get(req.method + " " + req.path);
            if (h == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "Not found: " + req.method + " " + req.path;
            } else {
                Object reply = envelope(h, req);
                if (reply instanceof RawBody) {
                    status = ((RawBody) reply).status;
                    type = ((RawBody) reply).contentType;
                    raw = ((RawBody) reply).bytes;
                }
                body = raw != null ? "" : gson.toJson(reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e);
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    /** The handler's result in the {code,msg,data} envelope, or its RawBody as it is. */
    private Object envelope(Handler h, Request req) {
        JsonObject env = new JsonObject();
        try {
            WebApi.checkSign(this, req);
            Object result = h.handle(req);
            if (result instanceof RawBody) {
                return result;
            }
            env.addProperty("code", 200);
            env.addProperty("msg", "");
            if (result != null) {
                env.add("data", gson.toJsonTree(result));
            }
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.msg);
        }
        return env;
    }
}
