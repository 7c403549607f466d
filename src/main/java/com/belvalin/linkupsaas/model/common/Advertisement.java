/*
 * BaseResponse subclass for the splash advertisement, holding only the image extension and an ad
 * version, both read-only here.
 */
package com.belvalin.linkupsaas.model.common;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 启动页广告
 */
public class Advertisement extends BaseResponse {
    private String ext; //广告图片的扩展名
    private String version; //广告版本

    public String getExt() {
        return ext;
    }

    public String getVersion() {
        return version;
    }
}
