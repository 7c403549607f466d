/*
 * BaseResponse subclass wrapping a list of Stage items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 阶段列表
 */
public class StageList extends BaseResponse {
    private List<Stage> list;

    public List<Stage> getList() {
        return list;
    }
}
