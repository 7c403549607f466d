package com.belvalin.linkupsaas.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩, before an image is uploaded.
 */
public class CompressUtil {
    /**
     * Neither side of the written image is much larger than this.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a smaller copy of the image at srcPath to destPath: downsampled by powers of two
     * until both sides fit MAX_SIDE, then saved as PNG when destPath ends in ".png", otherwise as
     * JPEG at QUALITY. A GIF is copied unchanged, so it keeps its animation. Throws if the source can't be decoded or the copy can't be written, and
     * callers then upload the original.
     */
    public static void doCompress(String srcPath, String destPath) throws IOException {
        if (FileUtil.isGif(srcPath)) {
            FileUtil.copy(srcPath, destPath);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(destPath)) {
            if (!bitmap.compress(format, QUALITY, out)) {
                throw new IOException("cannot write " + destPath);
            }
        } finally {
            bitmap.recycle();
        }
    }
}
