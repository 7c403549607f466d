/*
 * Wraps common Android UI calls as static helpers: short, long and centred toasts, confirm, choice
 * and time-picker dialogs built with AlertDialog.Builder, and screen measurements in pixels and
 * dp. Every helper takes a Context, and dialogs need one that can host a window, such as an
 * Activity. The variants that take a resource id resolve the text through the context and then
 * behave like the text variants.
 */
package com.belvalin.linkupsaas.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.Constant;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

/**
 * 界面工具: toasts, confirm dialogs, screen sizes.
 */
public class UIUtil {

    /**
     * Shows for LENGTH_SHORT, exactly as showToastShort does.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toast resolves resId itself from the context's resources.
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of its
     * default place near the bottom.
     */
    public static void showCenterToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context context, int resId) {
        showCenterToast(context, context.getString(resId));
    }

    /**
     * 确认框: "确定" runs listener, "取消" only closes.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // AlertDialog closes on any button, so a null negative listener just dismisses; the dialog
        // stays cancelable, so back or an outside tap closes it without calling listener.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Resolves the id first, so buttons and cancel behaviour match the text variant.
     */
    public static void showDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(messageId), listener);
    }

    /**
     * 确认框 with a listener for each answer; it can't be dismissed otherwise, so one of them
     * always runs.
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, okListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Three answers: action (e.g. "加入") runs yesListener, "不" + action runs noListener,
     * "取消" only closes.
     */
    public static void showDialogTriple(Context context, String message, String action,
                                        DialogInterface.OnClickListener yesListener,
                                        DialogInterface.OnClickListener noListener) {
        showDialogTriple(context, message, action, yesListener, noListener, null);
    }

    /**
     * Three answers: action runs yesListener, "不" + action runs noListener, "取消" runs
     * cancelListener.
     */
    public static void showDialogTriple(Context context, String message, String action,
                                        DialogInterface.OnClickListener yesListener,
                                        DialogInterface.OnClickListener noListener,
                                        DialogInterface.OnClickListener cancelListener) {
        // The neutral label is built from action, so action "加入" shows "不加入"; with
        // setCancelable(false) back does not close it, so one of the three buttons must be
        // pressed.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(action, yesListener)
                .setNeutralButton("不" + action, noListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * 选择时间: the picker of wheelMain, "确定" runs listener.
     */
    public static void showDateDialog(Context context, WheelMain wheelMain, DialogInterface.OnClickListener listener) {
        // wheelMain.getView() becomes the dialog body; the dialog stays cancelable, so back or an
        // outside tap closes it without calling listener.
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(wheelMain.getView())
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 选择时间 with "清除", which runs clearListener (the caller then drops the time).
     */
    public static void showDateDialog(Context context, WheelMain wheelMain, DialogInterface.OnClickListener listener,
                                      DialogInterface.OnClickListener clearListener) {
        new AlertDialog.Builder(context)
                .setTitle("选择时间")
                .setView(wheelMain.getView())
                .setPositiveButton(R.string.ok, listener)
                .setNeutralButton("清除", clearListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 发现新版本: "确定" runs listener (which opens the download link).
     */
    public static void showUpgradeDialog(Context context, DialogInterface.OnClickListener listener) {
        // Cancelable by default, so the upgrade can be skipped with back as well as with "取消".
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载最新版本?")
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The splash ad for this screen: APP_AD + "<width>x<height>.<ext>" in pixels, e.g.
     * ".../file/page/android/1080x1920.png".
     */
    public static String getADUrl(Context context, String ext) {
        // For a 1080x1920 screen and ext "png" the result ends in "1080x1920.png"; in landscape
        // the two numbers swap.
        int[] wh = getWidthAndHeight(context);
        return Constant.APP_AD + wh[0] + "x" + wh[1] + "." + ext;
    }

    /**
     * Null turns into "".
     */
    public static String getString(String value) {
        return value == null ? "" : value;
    }

    /**
     * {screen width, screen height} in pixels.
     */
    public static int[] getWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        // Same rounding in reverse: 28px at density 2.75 is about 10.18 + 0.5, cast to 10dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
