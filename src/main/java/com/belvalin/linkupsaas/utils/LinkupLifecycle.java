package com.belvalin.linkupsaas.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by App; counts the started activities so that MsgService can tell whether the app
 * is on screen (notifications are only built while it is not).
 */
public class LinkupLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * 已启动(可见)的页面数
     */
    private static int startedCount = 0;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
