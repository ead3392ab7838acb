// Starts the local replacements for the web services the app talks to, which these machines can't
// reach: Nominatim place search (127.0.0.1:8101), Photon place search (8102), the OSRM routing
// server (8103), the webcam catalogue (8104) and an SMTP server for the feedback mail (8105).
// Data (places, road graph, webcams) comes from the JSON files in the directory named by the
// system property servers.data (default stubs/servers/data). Also holds the small HTTP helpers
// the HTTP servers share.
package servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public final class LocalServers {
    public static final int NOMINATIM_PORT = 8101;
    public static final int PHOTON_PORT = 8102;
    public static final int OSRM_PORT = 8103;
    public static final int WEBCAM_PORT = 8104;
    public static final int SMTP_PORT = 8105;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String HOST = "127.0.0.1";
    private static boolean started;

    private LocalServers() {
    }

    /**
     * Starts the five servers once per class loader. A port that is already bound (typically by
     * the same servers loaded through another class loader of this JVM) is skipped.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        // HttpServer's dispatcher thread inherits the daemon flag of the thread that starts it.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                startAll();
            } catch (Throwable t) {
                failure.set(t);
            }
        }, "local-servers-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the local servers", e);
        }
        if (failure.get() != null) {
            throw new IllegalStateException("could not start the local servers", failure.get());
        }
        started = true;
    }

    /** Starts the servers and keeps running until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Local servers on 127.0.0.1: Nominatim " + NOMINATIM_PORT + ", Photon "
                + PHOTON_PORT + ", OSRM " + OSRM_PORT + ", webcams " + WEBCAM_PORT + ", SMTP " + SMTP_PORT);
        Thread.currentThread().join();
    }

    private static void startAll() throws IOException {
        Path data = Path.of(System.getProperty("servers.data", "stubs/servers/data"));
        Path mail = Path.of(System.getProperty("servers.mail", "target/mail"));
        Supplier<List<Places.Place>> places = memo(() -> Places.load(data.resolve("places.json")));
        serveHttp(NOMINATIM_PORT, "nominatim", () -> new NominatimServer(places.get()));
        serveHttp(PHOTON_PORT, "photon", () -> new PhotonServer(places.get()));
        serveHttp(OSRM_PORT, "osrm", () -> new OsrmServer(data.resolve("roads.json")));
        serveHttp(WEBCAM_PORT, "webcams", () -> new WebcamServer(data.resolve("webcams.json")));
        ServerSocket socket = new ServerSocket();
        try {
            socket.bind(new InetSocketAddress(HOST, SMTP_PORT));
        } catch (BindException e) {
            socket.close();
            return;
        }
        MailServer.serve(socket, mail);
    }

    /** Binds an HttpServer on the port and serves the handler; does nothing if the port is taken. */
    private static void serveHttp(int port, String name, Supplier<HttpHandler> handler) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        } catch (BindException e) {
            return;
        }
        try {
            HttpHandler h = handler.get();
            server.createContext("/", exchange -> handleSafely(h, exchange));
        } catch (RuntimeException e) {
            server.stop(0);
            throw e;
        }
        server.setExecutor(daemonPool(name));
        server.start();
    }

    private static void handleSafely(HttpHandler handler, HttpExchange exchange) throws IOException {
        try (exchange) {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                sendJson(exchange, 500, json("error", String.valueOf(e)));
            }
        }
    }

    private static ExecutorService daemonPool(String name) {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    private static <T> Supplier<T> memo(Supplier<T> supplier) {
        return new Supplier<>() {
            private T value;

            @Override
            public synchronized T get() {
                if (value == null) {
                    value = supplier.get();
                }
                return value;
            }
        };
    }

    /** The decoded query parameters of a request (last value wins). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A JSON object (insertion-ordered map) from alternating keys and values; null values are omitted on output. */
    static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        sendBytes(exchange, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Rounds to one decimal (0.1 m, 0.1 s). */
    static double round1(double x) {
        return Math.round(x * 10) / 10.0;
    }
}
