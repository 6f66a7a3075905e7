/*
 * Stand-in network for this machine: one HTTP endpoint on the loopback interface that answers for
 * the host names the app calls (api.example and the SDK servers). The JVM's proxy setting
 * (http.proxyHost/http.proxyPort) points those names here, so the app's URLs stay as written.
 * HTTPS (the licence server) goes to a listener that refuses every connection.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubHosts {
    private final HttpServer server;
    private final ServerSocket refusing;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();

    private StubHosts() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
        refusing = new ServerSocket(0, 50, loopback);
        Thread refuser = new Thread(this::refuseAll, "licence-refuser");
        refuser.setDaemon(true);
        refuser.start();
    }

    /** Starts the endpoint and points the JVM's HTTP and HTTPS traffic at it. */
    public static StubHosts start() throws IOException {
        StubHosts stub = new StubHosts();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(stub.refusing.getLocalPort()));
        return stub;
    }

    /** Serves every request sent to host name host with handler. */
    public StubHosts route(String host, HttpHandler handler) {
        hosts.put(host, handler);
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            refusing.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        }
        HttpHandler handler = hosts.get(host);
        if (handler == null) {
            send(exchange, 502, "text/plain", "no stand-in serves " + host);
        } else {
            handler.handle(exchange);
        }
    }

    private void refuseAll() {
        while (!refusing.isClosed()) {
            try (Socket socket = refusing.accept()) {
                socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            } catch (IOException ignored) {
            }
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
