/*
 * Wraps the list of to-do items carried under the statis field; the getter returns the stored list
 * itself, which is null until set.
 */
package com.belvalin.linkupsaas.model.todo;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * Name:TodoList
 * Package:com.belvalin.linkupsaas.model.todo
 * Description:待办清单
 */
public class TodoList extends BaseResponse {
    private List<Todo> statis; //待办消息数组

    public List<Todo> getStatis() {
        return statis;
    }

    public void setStatis(List<Todo> statis) {
        this.statis = statis;
    }
}
