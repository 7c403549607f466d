/*
 * Turns a byte count into a short display size, stepping up by 1024 per unit and showing two
 * decimals above plain bytes.
 */
package com.belvalin.linkupsaas.utils;

import java.text.DecimalFormat;

/**
 * 文本格式化
 */
public class TextFormater {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * File size for display: 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String getDataSize(long size) {
        // The pattern "0.00" always keeps two decimals, so 1024 gives "1.00KB"; a negative size
        // falls into the byte branch.
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return format.format(size / (double) KB) + "KB";
        } else if (size < GB) {
            return format.format(size / (double) MB) + "MB";
        } else {
            return format.format(size / (double) GB) + "GB";
        }
    }
}
