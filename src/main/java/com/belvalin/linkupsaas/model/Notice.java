/*
 * Holds a push notification's id, type code, detail id and title, all set once by the constructor
 * with no setters afterwards.
 */
package com.belvalin.linkupsaas.model;

import java.io.Serializable;

/**
 * 推送通知的内容，点击通知后经 Intent("notification") 交给打开的界面
 */
public class Notice implements Serializable {
    private int notification_id; //通知id
    private String code_id; //通知类型码（如 "0.1"）
    private String detail_id; //对应详情的id
    private String title; //通知标题

    /**
     * Stores the arguments without checks, so any of the three strings may be null.
     */
    public Notice(int notification_id, String code_id, String detail_id, String title) {
        this.notification_id = notification_id;
        this.code_id = code_id;
        this.detail_id = detail_id;
        this.title = title;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getTitle() {
        return title;
    }
}
