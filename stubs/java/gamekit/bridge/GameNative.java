/*
 * Stand-in for the game SDK's native core (a native library in the SDK): keeps the app context
 * and params the games are opened with.
 */
package gamekit.bridge;

import android.content.Context;

import gamesdk.config.GameSdkParams;

public final class GameNative {
    private static final GameNative INSTANCE = new GameNative();
    public Context context;
    public GameSdkParams params;

    public static GameNative getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GameSdkParams params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }
}
