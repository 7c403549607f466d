/*
 * Pairs user statistics in a UserDesc with a list of SimpUserDetail entries.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * Name:UserList
 * Package:com.belvalin.linkupsaas.model.user
 * Description:用户列表
 */
public class UserList extends BaseResponse {

    private UserDesc statistics; //用户统计

    public UserDesc getStatistics() {
        return statistics;
    }

    public void setStatistics(UserDesc statistics) {
        this.statistics = statistics;
    }

    /**
     * Declared protected, unlike statistics, so subclasses can reach the list directly; its place
     * after the statistics accessors has no effect on behaviour.
     */
    protected List<SimpUserDetail> users; //用户列表数组

    public List<SimpUserDetail> getUsers() {
        return users;
    }

    public void setUsers(List<SimpUserDetail> users) {
        this.users = users;
    }
}
