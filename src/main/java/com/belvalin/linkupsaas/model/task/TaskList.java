/*
 * BaseResponse subclass wrapping a list of Task items behind one getter returning the stored list.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 任务列表
 */
public class TaskList extends BaseResponse {
    private List<Task> list;

    public List<Task> getList() {
        return list;
    }
}
