/*
 * BaseResponse subclass wrapping a list of Group items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 群组列表
 */
public class GroupList extends BaseResponse {
    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
