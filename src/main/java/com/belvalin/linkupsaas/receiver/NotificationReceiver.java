/*
 * Handles clicks and clears on the app's notifications and keeps two counters: the distinct
 * conversation ids seen and a running message count. Both are static, so they outlive any single
 * receiver instance. Every access holds the class lock, either through the synchronized static
 * methods or through synchronized(NotificationReceiver.class) blocks. A click opens MainActivity,
 * cancels all notifications and resets both counters; a user clear also resets and cancels, while
 * ACTION_CLEAR does nothing.
 */
package com.belvalin.linkupsaas.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalin.linkupsaas.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏接收器
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "com.belvalin.linkupsaas.receiver.NotificationReceiver.action_click";
    public static final String ACTION_CLEAR = "com.belvalin.linkupsaas.receiver.NotificationReceiver.action_clear";
    public static final String ACTION_USER_CLEAR = "com.belvalin.linkupsaas.receiver.NotificationReceiver.action_user_clear";

    private static List<String> convIds = new ArrayList<>();
    private static int msgNumber = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        switch (intent.getAction()) {
            case ACTION_CLICK:
                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver context.
                context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                nm.cancelAll();
                synchronized (NotificationReceiver.class) {
                    convIds.clear();
                    msgNumber = 0;
                }
                break;
            case ACTION_CLEAR:
                break;
            case ACTION_USER_CLEAR:
                synchronized (NotificationReceiver.class) {
                    msgNumber = 0;
                    convIds.clear();
                }
                nm.cancelAll();
                break;
        }
    }

    /**
     * Records the id if it is new and returns how many distinct ids have been seen since the last
     * reset; ids a, b, a return 1, 2, 2.
     */
    public static synchronized int getConvNumber(String convId) {
        if (!convIds.contains(convId)) {
            convIds.add(convId);
        }
        return convIds.size();
    }

    /**
     * Increments before returning, so the first call after a reset yields 1.
     */
    public static synchronized int getMsgNumber() {
        msgNumber++;
        return msgNumber;
    }
}
