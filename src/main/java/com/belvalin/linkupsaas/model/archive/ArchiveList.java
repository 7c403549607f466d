/*
 * BaseResponse subclass carrying one list of Archive items, read back through a single getter that
 * returns the stored reference itself.
 */
package com.belvalin.linkupsaas.model.archive;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 知识库列表
 */
public class ArchiveList extends BaseResponse {
    private List<Archive> archives; //知识库数组

    public List<Archive> getArchives() {
        return archives;
    }
}
