/*
 * Stand-in for the task-wall ad SDK the game centre sets up with its account; the stand-in task
 * wall needs nothing from it.
 */
package com.duoyou.task.openapi;

import android.content.Context;

public final class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object options) {
    }
}
