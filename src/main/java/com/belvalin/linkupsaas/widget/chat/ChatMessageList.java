/*
 * Compound view over a layout holding a SwipeRefreshLayout and a ListView. init creates the
 * MessageAdapter for one conversation and attaches it to the list. The refresh methods, getItem
 * and setItemClickListener then forward to that adapter, while the list and swipe layout are
 * handed out for callers to drive.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MessageAdapter;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseCustomChatRowProvider;

/**
 * 聊天消息列表：下拉加载历史的 SwipeRefreshLayout 包着 ListView，数据由 MessageAdapter 从 App.chatMsg 刷新。
 */
public class ChatMessageList extends RelativeLayout {

    public interface MessageListItemClickListener {
        void onResendClick(Msg message);

        /**
         * @return true 表示已处理，消息行不再做默认处理
         */
        boolean onBubbleClick(Msg message);

        void onBubbleLongClick(Msg message, View view, float xInWindow, float yInWindow);

        void onUserAvatarClick(UserDetail user);
    }

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MessageAdapter messageAdapter;

    public ChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_chat_message_list, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        listView = (ListView) findViewById(R.id.chat_list);
    }

    /**
     * 群聊（类型 2、3）显示发送人昵称。
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        // The adapter exists only from here on; refresh, getItem and setItemClickListener all use
        // it, so init must run first.
        messageAdapter = new MessageAdapter(getContext(), toChatUsername, chatType, listView);
        messageAdapter.setShowAvatar(true);
        // Any other chat type hides nicknames.
        messageAdapter.setShowUserNick(chatType == 2 || chatType == 3);
        messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        listView.setAdapter(messageAdapter);
    }

    public void refresh() {
        messageAdapter.refresh();
    }

    public void refreshSelectLast() {
        messageAdapter.refreshSelectLast();
    }

    public void refreshSeekTo(int position) {
        messageAdapter.refreshSeekTo(position);
    }

    public Msg getItem(int position) {
        return messageAdapter.getItem(position);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Nothing in this view sets a refresh listener; callers attach their own.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        messageAdapter.setItemClickListener(listener);
    }
}
