/*
 * BaseResponse subclass wrapping a list of Project items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 项目列表
 */
public class ProjectList extends BaseResponse {
    private List<Project> list;

    public List<Project> getList() {
        return list;
    }
}
