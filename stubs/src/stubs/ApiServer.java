// Stand-in for the company's API server, for local runs and tests; not the real server.
// ApiServer.java: starts the JDK HTTP server on 127.0.0.1, reads requests, hands them to Endpoints,
// and offers a small in-process API for tests.
//
// Run (from the repository root, after compiling stubs/src with Gson 2.8.5 on the class path):
//   java -cp <classes>:<gson.jar> stubs.ApiServer <port> [seedPath]     (seedPath default: stubs/seed.json)
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final Endpoints endpoints;

    private ApiServer(HttpServer server, ExecutorService pool, State state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
        this.endpoints = new Endpoints(state);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of the seed file. */
    public static ApiServer start(int port, String seedPath) {
        try {
            State state = new State(seedPath);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            });
            ApiServer api = new ApiServer(http, pool, state);
            http.createContext("/", api::handle);
            http.setExecutor(pool);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", ending with '/' as the app's relative paths need. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- for tests -----------------------------------------------------------------------

    /** Billing stand-in: the card payment page answers Failure unless a test sets this to true. */
    public void setPaymentsAccepted(boolean accepted) {
        synchronized (state.root) {
            state.paymentsAccepted = accepted;
        }
    }

    /** The last code "sent by SMS" (also printed to stdout), or null. */
    public String lastSmsCode() {
        synchronized (state.root) {
            return state.lastSmsCode;
        }
    }

    /**
     * The live data: "customers" (PIN, preferences, notifications with "read" flags, lastReadOnDate),
     * "accounts" (balance, statements, meter readings, billingPreference), "maintenance",
     * "payBillMaintenance", "settings", and the logs "leakReports", "submittedReadings",
     * "paperlessChoices", "payments", "paymentLogs". Requests lock this object while they run, so
     * a test that changes it while calls are in flight should synchronize on it.
     */
    public JsonObject data() {
        return state.root;
    }

    /** Changes the answer of GET api/account/getmaintenanceflag. */
    public void setMaintenance(boolean hasAndroidMaintenance, String text, String androidVersion) {
        synchronized (state.root) {
            JsonObject m = state.root.getAsJsonObject("maintenance");
            m.addProperty("hasAndroidMaintenance", hasAndroidMaintenance);
            m.addProperty("textDisplayedOnAndroid", text);
            m.addProperty("androidversion", androidVersion);
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Endpoints.Resp resp;
        Endpoints.Req r = new Endpoints.Req();
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            r.query = ex.getRequestURI().getRawQuery();
            r.token = ex.getRequestHeaders().getFirst("token");
            r.apiKey = ex.getRequestHeaders().getFirst("ApiKey");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.body = ex.getRequestBody().readAllBytes();
            synchronized (state.root) {
                resp = endpoints.handle(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Endpoints.error(500, "ServerError", null, null, null);
        }
        try {
            if (resp.contentType != null) ex.getResponseHeaders().set("Content-Type", resp.contentType);
            if (resp.location != null) ex.getResponseHeaders().set("Location", resp.location);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(resp.body);
                }
            }
            System.out.println(r.method + " /" + r.path + " -> " + resp.status
                    + (resp.status >= 400 && resp.body.length < 300 ? " " + new String(resp.body, StandardCharsets.UTF_8) : ""));
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) {
        if (args.length < 1 || !args[0].matches("\\d+")) {
            System.err.println("usage: java -cp <classes>:<gson.jar> stubs.ApiServer <port> [seedPath]");
            System.exit(2);
        }
        ApiServer api = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("API stand-in (not the real server) listening on " + api.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
    }
}
