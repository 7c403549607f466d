/*
 * Response model that carries, beside whatever BaseResponse holds, a list of OtherApp entries that
 * is set and read through plain accessors.
 */
package com.belvalin.linkupsaas.model.common;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * @Description 返回应用列表集合实体类
 */
public class AppList extends BaseResponse {

    private List<OtherApp> list;

    public List<OtherApp> getList() {
        return list;
    }

    public void setList(List<OtherApp> list) {
        this.list = list;
    }
}
