package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's BasicPushNotificationBuilder: the look of pushed notifications
 * (here only the status bar icon the app sets). No push service runs, so nothing is built from it.
 */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
