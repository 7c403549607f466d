/*
 * Serializable holder for one other app's address string.
 */
package com.belvalin.linkupsaas.model.common;

import java.io.Serializable;

/**
 * 应用列表中的其它应用
 */
public class OtherApp implements Serializable {
    private String app_url; //应用地址

    public String getApp_url() {
        return app_url;
    }
}
