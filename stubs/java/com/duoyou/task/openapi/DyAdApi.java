/*
 * Stand-in for the task-wall ad SDK the game centre sets up: keeps the account it was given.
 */
package com.duoyou.task.openapi;

import android.content.Context;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();
    public String appId;
    public String appSecret;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object options) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
