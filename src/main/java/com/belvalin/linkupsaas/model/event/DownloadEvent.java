/*
 * Event carrying only the downloaded image's file extension, set once by the constructor and only
 * read afterwards.
 */
package com.belvalin.linkupsaas.model.event;

/**
 * EventBus 事件：广告图片下载完成，ext 是图片的扩展名
 */
public class DownloadEvent {
    private String ext;

    public DownloadEvent(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
