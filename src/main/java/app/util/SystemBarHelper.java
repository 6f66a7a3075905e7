/*
 * Sets the status bar colour of the last activity in BaseApplication's tracked list. appContext
 * must be that application, and an empty list does nothing.
 */
package app.util;

import android.app.Activity;

import java.util.List;

import app.core.BaseApplication;

/**
 * Colours the status bar of the activity in front.
 */
public final class SystemBarHelper {
    private SystemBarHelper() {
    }

    public static void applyStatusBarColor(int color) {
        List<Activity> activities = ((BaseApplication) AppUtils.appContext).lifecycleTracker.activities;
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).getWindow().setStatusBarColor(color);
        }
    }
}
