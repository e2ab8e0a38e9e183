/*
 * Stand-in for the tracker's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver). It answers init with the config a run sets, takes every
 * other payload with an empty answer, or refuses them all with the status a run sets, and keeps
 * what it received.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class BackendStandIn implements AutoCloseable {
    private final HttpServer server;
    private final List<String[]> received = new ArrayList<>();
    private volatile String initConfig = "{}";
    private volatile Runnable onRequest;
    private volatile int status = 200;

    public BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base address, for the tracker's app.install.backend setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setInitConfig(String json) {
        initConfig = json;
    }

    /** The HTTP status of every answer; 503 refuses payloads. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** Runs before each answer is written. */
    public void onRequest(Runnable action) {
        onRequest = action;
    }

    /** The bodies received on a path such as "/init", oldest first. */
    public List<String> received(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (received) {
            for (String[] entry : received) {
                if (entry[0].equals(path)) {
                    bodies.add(entry[1]);
                }
            }
        }
        return bodies;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (received) {
            received.add(new String[]{path, body});
        }
        Runnable action = onRequest;
        if (action != null) {
            action.run();
        }
        byte[] answer = (path.endsWith("/init") ? initConfig : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
