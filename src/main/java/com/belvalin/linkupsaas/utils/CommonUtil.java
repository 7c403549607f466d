package com.belvalin.linkupsaas.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

/**
 * 通用工具: versions, network, device id, storage.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /**
     * Whether the server's ad version is newer than the stored one ("0.0" when none is stored).
     */
    public static boolean checkAdVersion(String oldVersion, String newVersion) {
        return compareVersion(newVersion, oldVersion) > 0;
    }

    /**
     * Whether the server's version is newer than this app's versionName.
     */
    public static boolean checkHasNewVersion(Context context, String version) {
        return compareVersion(version, getVersionName(context)) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9", "1.2" equals
     * "1.2.0". An empty or null version counts as "0"; a part that is not a number counts as 0.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = TextUtils.isEmpty(v1) ? new String[0] : v1.trim().split("\\.");
        String[] b = TextUtils.isEmpty(v2) ? new String[0] : v2.trim().split("\\.");
        int len = Math.max(a.length, b.length);
        for (int i = 0; i < len; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean checkNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Logs the current network type, or that there is none.
     */
    public static void getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            L.i(TAG, "网络已连接: " + info.getTypeName());
        } else {
            L.i(TAG, "网络未连接");
        }
    }

    /**
     * A stable id of this device (from ANDROID_ID), used as the push alias.
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().replace("-", "");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用进程是否还在运行
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是汉字 (CJK ideographs and CJK punctuation)
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * SD卡是否挂载
     */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
