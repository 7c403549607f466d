/*
 * BaseResponse subclass describing the latest app release: id, name, version, release time,
 * release notes and download address, all kept as plain strings and exposed only through getters.
 */
package com.belvalin.linkupsaas.model.common;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 应用最新版本信息
 */
public class AppVersion extends BaseResponse {
    private String app_id; //应用id
    private String app_name; //应用名称
    private String version; //版本号
    /**
     * Kept as raw text; nothing in this class parses it into a date.
     */
    private String release_at; //发布时间
    private String release_info; //更新说明
    /**
     * Returned as stored, with no check that it is a well-formed address.
     */
    private String url; //下载地址

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getVersion() {
        return version;
    }

    public String getRelease_at() {
        return release_at;
    }

    public String getRelease_info() {
        return release_info;
    }

    public String getUrl() {
        return url;
    }
}
