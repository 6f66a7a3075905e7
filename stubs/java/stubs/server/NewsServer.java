/*
 * Stand-in for the news SDK's server at http://newssdk.example: answers location lookups with the
 * province and city codes of the region (stubs/data/regions.json) the position falls in.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NewsServer implements HttpHandler {
    public static final String HOST = "newssdk.example";
    private final JsonArray regions;
    public final AtomicInteger locationRequests = new AtomicInteger();

    public NewsServer() throws IOException {
        regions = Json.resource("regions.json").getAsJsonArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/config/getLocation")) {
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
