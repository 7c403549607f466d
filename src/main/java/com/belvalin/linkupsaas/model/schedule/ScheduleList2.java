package com.belvalin.linkupsaas.model.schedule;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 日程列表2（用于待办 type:2）
 */
public class ScheduleList2 extends BaseResponse{
    private List<Schedule> todos;

    public List<Schedule> getTodos() {
        return todos;
    }

    public void setTodos(List<Schedule> todos) {
        this.todos = todos;
    }
}
