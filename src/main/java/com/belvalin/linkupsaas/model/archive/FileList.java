/*
 * Wraps one list of LFile entries behind a plain getter and setter.
 */
package com.belvalin.linkupsaas.model.archive;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

public class FileList extends BaseResponse {

    private List<LFile> list;

    public List<LFile> getList() {
        return list;
    }

    public void setList(List<LFile> list) {
        this.list = list;
    }
}
