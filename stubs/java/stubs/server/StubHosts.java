/*
 * Stand-in network for this machine: one HTTP endpoint on the loopback interface that answers for
 * the host names the app calls (api.example and the SDK servers). The JVM's proxy setting
 * (http.proxyHost/http.proxyPort) points those names here, so the app's URLs stay as written.
 * HTTPS goes to a tunnelling proxy (https.proxyHost/https.proxyPort): for a routed host it ends
 * the TLS itself, with a certificate made for this run that the JVM's trust store
 * (javax.net.ssl.trustStore) is set to, and hands the requests on to the same endpoint; any
 * other host (the licence server) is refused.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StubHosts {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static KeyStore certificate;
    private final HttpServer server;
    private final ServerSocket tunnels;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();

    private StubHosts() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
        // Made now, so the trust store is set before the app builds its HTTP clients.
        tls();
        tunnels = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(this::acceptTunnels, "https-tunnels");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The TLS context of the stand-in hosts: one key and certificate for this JVM, which it trusts.
     * Made again for each tunnel, from the security provider in use at that time.
     */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (certificate == null) {
                Path dir = Files.createTempDirectory("standin-tls");
                Path keys = dir.resolve("hosts.p12");
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "hosts", "-keyalg", "RSA", "-dname", "CN=api.example",
                        "-ext", "SAN=dns:api.example", "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", keys.toString(), "-storepass", new String(PASSWORD)).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                certificate = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keys.toFile())) {
                    certificate.load(in, PASSWORD);
                }
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, PASSWORD);
                trusted.setCertificateEntry("hosts", certificate.getCertificate("hosts"));
                Path trust = dir.resolve("trust.p12");
                try (OutputStream out = new FileOutputStream(trust.toFile())) {
                    trusted.store(out, PASSWORD);
                }
                System.setProperty("javax.net.ssl.trustStore", trust.toString());
                System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(certificate, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts the endpoint and points the JVM's HTTP and HTTPS traffic at it. */
    public static StubHosts start() throws IOException {
        StubHosts stub = new StubHosts();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(stub.tunnels.getLocalPort()));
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
            tunnels.close();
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

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                Thread tunnel = new Thread(() -> tunnel(client), "https-tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one CONNECT: a routed host's requests reach the endpoint through TLS, any other is refused. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String request = line(in);
            while (!line(in).isEmpty()) {
                // the request's headers are not needed
            }
            String[] target = request.split(" ");
            String host = target.length < 2 ? "" : target[1].split(":")[0];
            if (!hosts.containsKey(host)) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, host, client.getPort(), false);
                 Socket endpoint = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                secure.setUseClientMode(false);
                Thread upstream = new Thread(() -> {
                    try {
                        secure.getInputStream().transferTo(endpoint.getOutputStream());
                        endpoint.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                }, "https-tunnel-up");
                upstream.setDaemon(true);
                upstream.start();
                endpoint.getInputStream().transferTo(secure.getOutputStream());
            }
        } catch (IOException ignored) {
        }
    }

    /** One request line, read a byte at a time so that nothing after it is taken from the stream. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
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
