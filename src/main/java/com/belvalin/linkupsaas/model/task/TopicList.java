/*
 * BaseResponse subclass wrapping a list of Topic items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 任务讨论列表
 */
public class TopicList extends BaseResponse {
    private List<Topic> list;

    public List<Topic> getList() {
        return list;
    }
}
