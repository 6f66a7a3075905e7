/*
 * Stand-in for the news SDK's key derivation (native in the SDK): the key of the app's SDK
 * account, here the app id itself.
 */
package com.mob.newssdk.utils;

import android.content.res.AssetManager;

public final class a {
    private a() {
    }

    public static String d(String appId, AssetManager assets) {
        return appId == null ? "" : appId;
    }
}
