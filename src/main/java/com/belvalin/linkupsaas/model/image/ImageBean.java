/*
 * Serializable local image entry with public fields plus accessors for its paths and id. The
 * select flag holds picker state, and type marks the camera-entry cell, so a list can mix real
 * images with that entry.
 */
package com.belvalin.linkupsaas.model.image;

import java.io.Serializable;

/**
 * 本地图片，选图界面间经 Intent 传递
 */
public class ImageBean implements Serializable {
    /**
     * Empty for images that did not come from the media library.
     */
    public String imageId; //媒体库中的id，拍照或定位截图时为空
    public String sourcePath; //原图路径
    public String thumbnailPath; //缩略图路径，可能为空
    public boolean select; //是否已选中
    /**
     * The default 0 means an ordinary image, since only 1 marks the camera entry.
     */
    public int type; //1为拍照入口，其它为图片

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
