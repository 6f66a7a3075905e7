/*
 * Stand-in for the game SDK's JS bridge registry: keeps the params and context that game pages
 * are bridged with.
 */
package gamekit.bridge;

import android.content.Context;

import gamesdk.config.GameSdkParams;

public final class GameBridge {
    private static final GameBridge INSTANCE = new GameBridge();
    public GameSdkParams params;
    public Context context;

    public static GameBridge getInstance() {
        return INSTANCE;
    }

    public void init(GameSdkParams params) {
        this.params = params;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
