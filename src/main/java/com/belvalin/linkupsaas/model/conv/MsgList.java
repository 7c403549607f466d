/*
 * BaseResponse subclass wrapping a list of Msg items behind one getter returning the stored list.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 消息列表
 */
public class MsgList extends BaseResponse {
    private List<Msg> msgs;

    public List<Msg> getMsgs() {
        return msgs;
    }
}
