package com.belvalin.linkupsaas.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belvalin.linkupsaas.model.archive.LFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件工具
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final Pattern URL_PATTERN = Pattern.compile("(https?|ftp)://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    /**
     * Copies a file just sent from its local path into the app's folder for its type (image 1,
     * voice 3, video 4, others files), as "<file_id>.<ext>", where the previews look for it
     * before downloading.
     */
    public static Boolean copyFile(String localUrl, LFile file) {
        if (TextUtils.isEmpty(localUrl) || !new File(localUrl).exists()) return false;
        File dir;
        switch (file.getFile_type()) {
            case 1:
                dir = PathUtil.getInstance().getImagePath();
                break;
            case 3:
                dir = PathUtil.getInstance().getVoicePath();
                break;
            case 4:
                dir = PathUtil.getInstance().getVideoPath();
                break;
            default:
                dir = PathUtil.getInstance().getFilePath();
                break;
        }
        if (dir == null) return false;
        try {
            copy(localUrl, new File(dir, file.getFile_id() + "." + file.getExt()).getPath());
            return true;
        } catch (IOException e) {
            L.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    static void copy(String srcPath, String destPath) throws IOException {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            UIUtil.showCenterToast(context, "文字已复制到剪贴板");
        }
    }

    /**
     * The parent of a path: "/a/b/c" gives "/a/b". A path without a '/' is returned as is.
     */
    public static String cutLastSegmentOfPath(String path) {
        int index = path.lastIndexOf('/');
        return index > 0 ? path.substring(0, index) : path;
    }

    /**
     * Deletes everything inside the folder (sub-folders too) and keeps the folder itself.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }

    public static boolean fileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The extension with its dot, taken from the last segment: "/a/b.jpg" gives ".jpg"; no
     * extension gives "".
     */
    public static String getExt(String path) {
        String name = getFileName(path);
        int index = name.lastIndexOf('.');
        return index == -1 ? "" : name.substring(index);
    }

    /**
     * The last segment of a path: "/a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) return "";
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The first http(s)/ftp link inside a shared text; the whole text when it has none.
     */
    public static String getUrl(String text) {
        if (text == null) return null;
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    /**
     * Whether a URL, path or extension names a GIF ("a.gif", "GIF", "gif").
     */
    public static boolean isGif(String path) {
        return path != null && path.toLowerCase().endsWith("gif");
    }

    /**
     * 用其他应用打开文件, chosen by the MIME type of its extension.
     */
    public static void openFile(String path, Activity activity) {
        File file = new File(path);
        String ext = getExt(path);
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtil.showToast(activity, "没有可以打开该文件的应用");
        }
    }

    public static boolean saveBytesToFile(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            L.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    public static boolean saveBytesToFile(byte[] data, String path) {
        return saveBytesToFile(data, new File(path));
    }

    /**
     * Saves the bitmap as JPEG to dir/name and returns its path, or null if it could not be
     * written.
     */
    public static String saveFile(Context context, String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
            return file.getPath();
        } catch (IOException e) {
            L.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * 拍照: the camera writes the photo to path, and the fragment gets requestCode back.
     */
    public static void startActionCapture(Context context, Fragment fragment, String path, int requestCode) {
        fragment.startActivityForResult(captureIntent(path), requestCode);
    }

    /**
     * 拍照: the camera writes the photo to path, and the activity (context) gets requestCode back.
     */
    public static void startActionCapture(Context context, String path, int requestCode) {
        ((Activity) context).startActivityForResult(captureIntent(path), requestCode);
    }

    private static Intent captureIntent(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}
