/*
 * BaseResponse subclass for one project stage, with its id, a name that has the only setter, and
 * the tasks inside it.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 项目阶段
 */
public class Stage extends BaseResponse {
    private String stage_id; //阶段id
    private String stage_name; //阶段名称
    /**
     * Holds full Task objects, each of which can also point back to a Stage through its own stage
     * field.
     */
    private List<Task> list; //阶段内的任务

    public String getStage_id() {
        return stage_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public List<Task> getList() {
        return list;
    }
}
