/*
 * Starts every stand-in server on this machine and points the app's host names at them (through
 * StubHosts). Used by the tests and by the start command.
 */
package stubs.server;

import java.io.IOException;
import java.nio.file.Path;

public final class StandInServers {
    public final StubHosts hosts;
    public final ApiServer api;
    public final AdServer ads;
    public final GameServer game;
    public final NewsServer news;

    public StandInServers(Path dataDir) throws IOException {
        api = new ApiServer(dataDir.resolve("api-state.json"));
        ads = new AdServer();
        game = new GameServer();
        news = new NewsServer();
        hosts = StubHosts.start()
                .route(ApiServer.HOST, api)
                .route(AdServer.HOST, ads)
                .route(GameServer.HOST, game)
                .route(NewsServer.HOST, news);
    }

    public void stop() {
        hosts.stop();
    }
}
