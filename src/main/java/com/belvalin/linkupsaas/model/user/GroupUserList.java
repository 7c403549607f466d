/*
 * Group membership response that keeps administrators and ordinary members in two separate lists,
 * each null until assigned.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 群组成员列表
 */
public class GroupUserList extends BaseResponse {
    private List<UserDetail> admins; //管理员
    private List<UserDetail> users; //普通成员

    public List<UserDetail> getAdmins() {
        return admins;
    }

    public List<UserDetail> getUsers() {
        return users;
    }
}
