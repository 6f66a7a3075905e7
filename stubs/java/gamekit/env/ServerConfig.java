/*
 * Stand-in for the game SDK's server address.
 */
package gamekit.env;

public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return "http://game.example";
    }
}
