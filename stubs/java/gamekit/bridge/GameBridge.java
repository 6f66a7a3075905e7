/*
 * Stand-in for the game SDK's JS bridge registry: the app hands it the params and context that
 * game pages are bridged with; the stand-in game pages need neither.
 */
package gamekit.bridge;

import android.content.Context;

import gamesdk.config.GameSdkParams;

public final class GameBridge {
    private static final GameBridge INSTANCE = new GameBridge();

    public static GameBridge getInstance() {
        return INSTANCE;
    }

    public void init(GameSdkParams params) {
    }

    public void init(Context context) {
    }
}
