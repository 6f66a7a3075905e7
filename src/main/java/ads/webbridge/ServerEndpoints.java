/*
 * A singleton that returns a fixed base URL ending in a slash. Callers append a bare path such as
 * config or events.
 */
package ads.webbridge;

/**
 * Where the ad mediation layer's server lives: the ad config, event reports and reward
 * verification are paths under this base URL.
 */
public class ServerEndpoints {
    private static final ServerEndpoints INSTANCE = new ServerEndpoints();

    public static ServerEndpoints getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return "http://ads.example/sdk/";
    }
}
