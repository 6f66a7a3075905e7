/*
 * Holds the app identity, user id, mode flags and the loaded GameParams. config starts as an empty
 * GameParams, and GameSdk replaces it after a successful request.
 */
package gamesdk.config;

import gamekit.model.GameParams;

/**
 * 说明：动态配置
 */
public class GameSdkParams {
    public String appId;
    public String appVersion;
    public String userId;
    public boolean testMode;
    public boolean isDebug;
    public GameParams config;
    public boolean isLoaded;

    public GameSdkParams() {
        config = new GameParams();
    }


}
