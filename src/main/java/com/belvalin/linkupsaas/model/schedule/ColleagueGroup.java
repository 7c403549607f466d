/*
 * Holds one named group of colleagues, an id and name with the UserDetail list of its members, set
 * and read through plain accessors.
 */
package com.belvalin.linkupsaas.model.schedule;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * 同事组实体
 */
public class ColleagueGroup extends BaseResponse{
    private String often_id;
    private String often_name;

    /**
     * Returned as the stored list itself, so edits through getUsers change this group.
     */
    private List<UserDetail> users;

    public String getOften_id() {
        return often_id;
    }

    public void setOften_id(String often_id) {
        this.often_id = often_id;
    }

    public String getOften_name() {
        return often_name;
    }

    public void setOften_name(String often_name) {
        this.often_name = often_name;
    }

    public List<UserDetail> getUsers() {
        return users;
    }

    public void setUsers(List<UserDetail> users) {
        this.users = users;
    }
}
