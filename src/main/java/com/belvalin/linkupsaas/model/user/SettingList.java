/*
 * BaseResponse subclass wrapping a list of Setting items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 消息提醒设置列表
 */
public class SettingList extends BaseResponse {
    private List<Setting> settings;

    public List<Setting> getSettings() {
        return settings;
    }
}
