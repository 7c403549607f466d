/*
 * Event wrapping one Msg, which is set by the constructor and only read back afterwards.
 */
package com.belvalin.linkupsaas.model.event;

import com.belvalin.linkupsaas.model.conv.Msg;

/**
 * EventBus 事件：收到或更新了一条消息
 */
public class MessageEvent {
    private Msg msg;

    public MessageEvent(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }
}
