/*
 * Local album with public fields written directly; count is its own int and is not derived from
 * imageList's size.
 */
package com.belvalin.linkupsaas.model.image;

import java.util.List;

/**
 * 本地相册，字段由图片扫描直接填写
 */
public class AlbumBean {
    public String albumName; //相册名称
    public int count; //图片数量
    public List<ImageBean> imageList; //相册中的图片

    public String getAlbumName() {
        return albumName;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }
}
