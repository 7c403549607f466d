/*
 * Thin wrappers over android.util.Log that only output when the static debug flag is true, which
 * it is not as set here. The overloads without a tag use "lcp", and the Context overload prefixes
 * the context's class name.
 */
package com.belvalin.linkupsaas.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具
 */
public class L {

    /**
     * Checked on every call, so switching this one flag turns all logging in the class on or off.
     */
    private static boolean debug=false;

    public static void i(String msg) {
        if (debug)
        Log.i("lcp", msg);
    }

    public static void i(Context context, Object msg) {
        if (debug)
        Log.i("lcp", context.getClass().getName() + ":" + msg);
    }

    public static void i(String tag, String msg) {
        if (debug)
        Log.i(tag, setMsg(msg));
    }

    public static void i(String tag, int msg) {
        if (debug)
        Log.i(tag, setMsg(msg + ""));
    }

    public static void i(String tag, float msg) {
        if (debug)
        Log.i(tag, setMsg(msg + ""));
    }

    public static void e(String tag, String msg) {
        if (debug)
        Log.e(tag, setMsg(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        // Unlike the other methods, the message is passed through without the null-to-text
        // replacement.
        if (debug)
        Log.e(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        if (debug)
        Log.d(tag, setMsg(msg));
    }
    public static void v(String tag, String msg) {
        if (debug)
        Log.v(tag, setMsg(msg));
    }

    public static void w(String tag, String msg) {
        if (debug)
        Log.w(tag, setMsg(msg));
    }



    private static String setMsg(String msg) {
        // Replaces a null message with the text "null" before it reaches Log.
        return msg == null ? "null" : msg;
    }


}
