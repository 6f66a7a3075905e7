/*
 * Stand-in for the news SDK's server at http://newssdk.example: answers location lookups with the
 * province and city codes of the region (stubs/data/regions.json) the position falls in, serves
 * the news feed and its download ads (stubs/data/news.json) and the ads' app files
 * (stubs/data/apk/), and keeps the readers' "not interested" feedback.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NewsServer implements HttpHandler {
    public static final String HOST = "newssdk.example";
    private final JsonArray regions;
    private final JsonObject feed;
    public final java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final AtomicInteger locationRequests = new AtomicInteger();

    public NewsServer() throws IOException {
        regions = Json.resource("regions.json").getAsJsonArray();
        feed = Json.resource("news.json").getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/feed")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("items", feed.get("items"));
            reply.add("ads", feed.get("ads"));
            Json.send(exchange, reply);
            return;
        }
        if (path.startsWith("/apk/")) {
            try (InputStream in = NewsServer.class.getResourceAsStream("/stubs/data" + path)) {
                if (in == null) {
                    StubHosts.send(exchange, 404, "text/plain", "not found");
                    return;
                }
                byte[] apk = in.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
            return;
        }
        if (path.equals("/feedback") && exchange.getRequestMethod().equals("POST")) {
            feedback.add(com.google.gson.JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject());
            StubHosts.send(exchange, 200, "application/json", "{\"code\":0}");
            return;
        }
        if (!path.equals("/config/getLocation")) {
            StubHosts.send(exchange, 404, "text/plain", "not found");
            return;
        }
        locationRequests.incrementAndGet();
        Map<String, String> query = Json.query(exchange);
        JsonObject reply = new JsonObject();
        try {
            // positions come as hundredths of a degree
            double lat = Integer.parseInt(query.get("latitude")) / 100.0;
            double lon = Integer.parseInt(query.get("longitude")) / 100.0;
            for (JsonElement element : regions) {
                JsonObject region = element.getAsJsonObject();
                if (lat >= region.get("minLat").getAsDouble() && lat <= region.get("maxLat").getAsDouble()
                        && lon >= region.get("minLon").getAsDouble() && lon <= region.get("maxLon").getAsDouble()) {
                    JsonObject data = new JsonObject();
                    data.add("provinceCode", region.get("provinceCode"));
                    data.add("cityCode", region.get("cityCode"));
                    reply.addProperty("code", 0);
                    reply.add("data", data);
                    Json.send(exchange, reply);
                    return;
                }
            }
            reply.addProperty("code", 1);
            reply.addProperty("msg", "position outside the known regions");
        } catch (RuntimeException e) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "latitude and longitude are required");
        }
        Json.send(exchange, reply);
    }
}
