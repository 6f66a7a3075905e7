/*
 * Stand-in for the game SDK's config server at http://game.example: serves each app's game-centre
 * config (stubs/data/game.json) under parameter code 610400.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer implements HttpHandler {
    public static final String HOST = "game.example";
    private static final Pattern CONFIG = Pattern.compile("/config/([^/]+)/getConfigs/cache");
    private final JsonObject apps;

    public GameServer() throws IOException {
        apps = Json.resource("game.json").getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher matcher = CONFIG.matcher(exchange.getRequestURI().getPath());
        if (!matcher.matches()) {
            StubHosts.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = Json.query(exchange);
        JsonObject reply = new JsonObject();
        JsonObject app = apps.getAsJsonObject(matcher.group(1));
        if (app == null || !"610400".equals(query.get("paramCodes"))) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "no game config for this app");
        } else {
            JsonObject entry = new JsonObject();
            entry.add("value", app);
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject data = new JsonObject();
            data.add("610400", list);
            reply.addProperty("code", 0);
            reply.add("data", data);
        }
        Json.send(exchange, reply);
    }
}
