/*
 * Reads the display height in pixels once, at construction, from the context's resources; the
 * stored value does not change afterwards.
 */
package com.belvalin.linkupsaas.widget.timepicker;

import android.content.Context;

/**
 * 屏幕高度（像素），滚轮据此定字号。
 */
public class ScreenInfo {

    private int height;

    public ScreenInfo(Context context) {
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
