/*
 * BaseResponse subclass wrapping a list of Notice items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeList extends BaseResponse {
    private List<Notice> notices;

    public List<Notice> getNotices() {
        return notices;
    }
}
