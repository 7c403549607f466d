/*
 * Callback that reports download progress as a progress value against a total.
 */
package com.android.volley;

/**
 * @describe 下载进度监听
 */
public interface DownloadProgressListener {

    public void onProgress(long progress, long total);

}
