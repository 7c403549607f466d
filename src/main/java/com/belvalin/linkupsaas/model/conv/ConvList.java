/*
 * BaseResponse subclass wrapping a list of Conversation items behind one getter that returns the
 * stored list.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 会话列表
 */
public class ConvList extends BaseResponse {
    private List<Conversation> convs;

    public List<Conversation> getConvs() {
        return convs;
    }
}
