/*
 * Stand-in for the game SDK's native core (a native library in the SDK): the app hands it the
 * context and params the games are opened with; the stand-in needs neither.
 */
package gamekit.bridge;

import android.content.Context;

import gamesdk.config.GameSdkParams;

public final class GameNative {
    private static final GameNative INSTANCE = new GameNative();

    public static GameNative getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GameSdkParams params) {
    }
}
