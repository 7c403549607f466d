/*
 * Supplies extra chat row kinds: how many there are, each message's type, and the row built for
 * it.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.widget.BaseAdapter;

import com.belvalin.linkupsaas.model.conv.Msg;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();
    int getCustomChatRowType(Msg msg);
    EaseChatRow getCustomChatRow(Msg msg, int position, BaseAdapter adapter);
}
