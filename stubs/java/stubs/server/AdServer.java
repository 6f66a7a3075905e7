/*
 * Stand-in for the ad mediation layer's server at http://ads.example/sdk/: serves the ad config
 * (stubs/data/ads.json), keeps the ad events it is sent, and verifies rewards: a reward report
 * (encrypted with the SDK cipher stand-in) is granted once per request, and only for a reward on a
 * source that serves that placement in the config it serves.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.crypto.BytesCipher;

public final class AdServer implements HttpHandler {
    public static final String HOST = "ads.example";
    private final JsonObject config;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> verified = Collections.synchronizedSet(new HashSet<>());

    public AdServer() throws IOException {
        config = Json.resource("ads.json").getAsJsonObject();
    }

    /** The served config, which a test may change before the app loads it. */
    public JsonObject config() {
        return config;
    }

    /** The events received so far, each as sent. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/sdk/config":
                Json.send(exchange, config);
                break;
            case "/sdk/events":
                events.add(JsonParser.parseString(Json.body(exchange)).getAsJsonObject());
                Json.send(exchange, reply(0, "ok"));
                break;
            case "/sdk/reward/verify":
                Json.send(exchange, verify(Json.body(exchange)));
                break;
            default:
                StubHosts.send(exchange, 404, "text/plain", "not found");
        }
    }

    private JsonObject verify(String body) {
        JsonObject report;
        try {
            byte[] sealed = Base64.getDecoder().decode(body.trim());
            String inner = BytesCipher.decrypt(sealed);
            report = JsonParser.parseString(new String(Base64.getDecoder().decode(inner), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, "unreadable report");
        }
        String requestId = report.has("requestId") ? report.get("requestId").getAsString() : "";
        if (report.get("eventType").getAsInt() != 3 || !servesPlacement(report)) {
            return reply(1, "not a reward this server serves");
        }
        if (!verified.add(requestId)) {
            return reply(2, "reward already granted");
        }
        return reply(0, "ok");
    }

    private boolean servesPlacement(JsonObject report) {
        JsonObject placement = config.getAsJsonObject("placements").getAsJsonObject(report.get("placementId").getAsString());
        if (placement == null) {
            return false;
        }
        for (com.google.gson.JsonElement source : placement.getAsJsonArray("sources")) {
            if (source.getAsJsonObject().get("sourceKey").getAsString().equals(report.get("sourceKey").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }
}
