/*
 * Downloads one image given by the url extra and saves it as ad.<ext> in the directory from
 * PathUtil, announcing success on the default EventBus. IntentService runs onHandleIntent on a
 * worker thread, one intent at a time. The download call takes a callback: onResponse overwrites
 * the file and then posts a DownloadEvent carrying the extension, while onError only logs.
 */
package com.belvalin.linkupsaas.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.event.DownloadEvent;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载广告图
 */
public class DownloadService extends IntentService{
    private static final String TAG = DownloadService.class.getCanonicalName();

    /**
     * Instance fields, so when an intent has no extras they keep the values from an earlier intent
     * handled by this service instance.
     */
    private String url = null;
    private String ext = null;

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }

        if (bundle != null) {
            url = bundle.getString("url");
            ext = bundle.getString("ext");
            // A missing or empty ext falls back to png, so the file becomes ad.png; ext jpg gives
            // ad.jpg.
            if (TextUtils.isEmpty(ext)) {
                ext = "png";
            }
        }

        final File file = new File(PathUtil.getInstance().getAdPath(), "ad." + ext);
        App.getAppAction().download(url, new ActionCallbackListener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                try {
                    // Any previous image is deleted before the new bytes are written.
                    if (file.exists()) file.delete();
                    BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
                    try {
                        bufferedSink.write(data);
                    } finally {
                        // Closing in finally flushes the buffer and releases the file even if the
                        // write throws.
                        bufferedSink.close();
                    }

                    // Posted only after the file is closed, so subscribers see the complete image;
                    // a write failure skips the event and is only printed.
                    EventBus.getDefault().post(new DownloadEvent(ext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                L.i("DownloadS", "下载失败");
            }
        });
    }
}
