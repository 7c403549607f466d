/*
 * Backs a chat ListView with rows built from Msg objects. A Handler, fed by refresh,
 * refreshSelectLast and refreshSeekTo, copies the shared App.chatMsg list into the adapter's own
 * list, notifies the view, and then may move the selection. Each method posts the refresh before
 * any selection message, so the list is refilled before it is scrolled. getItemViewType and
 * createChatRow both branch on msg_type, and each asks the optional custom row provider first.
 * getView builds an EaseChatRow only when no recycled view is given, and it rebinds the row with
 * setUpView on every call.
 */
package com.belvalin.linkupsaas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.widget.chat.ChatMessageList;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRow;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRowFile;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRowImage;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRowText;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRowVideo;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseChatRowVoice;
import com.belvalin.linkupsaas.widget.chat.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{
    
    private static final String TAG = "msg";
    
    /**
     * Codes for the Handler; each refresh method posts one or two of them.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    
    /**
     * Built-in view types take the values 0 to 13; getItemViewType places custom provider types
     * after them and getViewTypeCount counts them.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_EXPRESSION = 12;
    private static final int MESSAGE_TYPE_RECV_EXPRESSION = 13;
    
    private Context context;
    /**
     * Rows shown by the adapter; each refresh refills this list in place from App.chatMsg, and
     * getMsgs hands it out as is.
     */
    List<Msg> messages = null;
    private ListView listView;
    
    private String toChatUsername;

    private Conversation conversation;
    /**
     * Id of the current user; Msg.direct compares against it to pick the sent or received variant
     * of each row type.
     */
    private String userId;
    
    private boolean showUserNick;
    private boolean showAvatar;
    private Drawable myBubbleBg;
    private Drawable otherBuddleBg;
    
    public int itemTypeCount;
    
    private ChatMessageList.MessageListItemClickListener itemClickListener;
    private EaseCustomChatRowProvider customRowProvider;
	
	/**
	 * BaseActivity.userDetail must already be set when this runs, because the user id is read from
	 * it here. chatType is accepted but not stored.
	 */
	public MessageAdapter(Context context, String username, int chatType, ListView listView){
	    messages = new ArrayList<Msg>();
        this.context = context;
        this.listView = listView;
        toChatUsername = username;
        conversation = new Conversation();
        userId = BaseActivity.userDetail.getUser_id();
	}

    /**
     * Skips posting when a refresh is already queued, so a burst of calls collapses into one
     * rebuild on the Handler's thread.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }
    
    /**
     * Drops any queued refresh and select, then queues both after 100 ms. Messages with equal
     * delays run in posting order, so the list is refilled before the last row is selected.
     */
    public void refreshSelectLast(){
        handler.removeMessages(HANDLER_MESSAGE_REFRESH_LIST);
        handler.removeMessages(HANDLER_MESSAGE_SELECT_LAST);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH_LIST, 100);
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_SELECT_LAST, 100);
    }
    
    /**
     * Queues a refresh and then a jump to position, without checking for a pending refresh as
     * refresh does. The jump runs after the reload, so position is read against the new list.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * adapter, so all list changes and notifyDataSetChanged run on that thread.
	 */
	Handler handler = new Handler() {
        // Clears and refills the same list object instead of replacing it, so references obtained
        // from getMsgs keep seeing the current rows.
        private void refreshList() {
            messages.clear();
            messages.addAll(App.chatMsg);
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
            case HANDLER_MESSAGE_REFRESH_LIST:
                refreshList();
                break;
            case HANDLER_MESSAGE_SELECT_LAST:
                // An empty list would give selection -1, so the step is skipped.
                if (messages != null && messages.size() > 0) {
                    listView.setSelection(messages.size() - 1);
                }
                break;
            case HANDLER_MESSAGE_SEEK_TO:
                int position = message.arg1;
                listView.setSelection(position);
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public Msg getItem(int position) {
        // Returns null for a position past the end instead of throwing; getItemViewType and
        // getView both receive that null.
        return messages != null && position < messages.size() ? messages.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }
    
    @Override
    public int getViewTypeCount() {
        // For example, a provider reporting 2 custom types gives 16; with no provider, or with
        // zero custom types, the count is 14.
        return customRowProvider != null && customRowProvider.getCustomChatRowTypeCount() > 0 ? customRowProvider.getCustomChatRowTypeCount() + 14 : 14;
    }
    
    @Override
    public int getItemViewType(int position) {
        Msg message = getItem(position);
        if (message == null) {
            return -1;
        }

        // A custom type t above zero becomes t + 13, so custom type 1 maps to 14.
        if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
            return customRowProvider.getCustomChatRowType(message) + 13;
        }

        // msg_type: 0/7 text, 1 image, 3 voice, 4 video, 2/5/9 file
        if (message.getMsg_type() == 0 || message.getMsg_type() == 7) {
            return message.direct(userId) == Msg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        if (message.getMsg_type() == 1) {
            return message.direct(userId) == Msg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
        }
        if (message.getMsg_type() == 3) {
            return message.direct(userId) == Msg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
        }
        if (message.getMsg_type() == 4) {
            return message.direct(userId) == Msg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO : MESSAGE_TYPE_SENT_VIDEO;
        }
        if (message.getMsg_type() == 9 || message.getMsg_type() == 2 || message.getMsg_type() == 5) {
            return message.direct(userId) == Msg.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE : MESSAGE_TYPE_SENT_FILE;
        }
            // -1 is AdapterView's ignore type. It is returned for a missing message or for a
            // msg_type not matched above, and the ListView does not recycle such rows.
            return -1;
    }
    
    protected EaseChatRow createChatRow(Context cxt, final Msg message, int position) {
        EaseChatRow chatRow = null;
        // A non-null custom row wins. The provider is called twice with the same message and
        // position, and the second result is the one used.
        if(customRowProvider != null && customRowProvider.getCustomChatRow(message, position, this) != null){
            chatRow = customRowProvider.getCustomChatRow(message, position, this);
        }else{
            // Any msg_type outside these cases leaves chatRow null, which getView turns into an
            // empty View.
            switch (message.getMsg_type()) {
            case 0:
            case 6:
            case 7: {
                chatRow = new EaseChatRowText(cxt, message, position, this);
                break;
            }
            case 1: {
                chatRow = new EaseChatRowImage(cxt, message, position, this);
                break;
            }
            case 2:
            case 5:
            case 9: {
                chatRow = new EaseChatRowFile(cxt, message, position, this);
                break;
            }
            case 3: {
                chatRow = new EaseChatRowVoice(cxt, message, position, this);
                break;
            }
            case 4: {
                chatRow = new EaseChatRowVideo(cxt, message, position, this);
                break;
            }
            default:
                break;
            }
        }
        return chatRow;
    }
    
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Msg message = getItem(position);
        // Rows are created only when no recycled view is supplied. A recycled view is cast to
        // EaseChatRow and rebound below, so it must be a row made here.
        if (convertView == null) {
            convertView = createChatRow(context, message, position);
        }
        if (convertView == null) {
            // Placeholder for messages that createChatRow cannot build, so getView never returns
            // null.
            return new View(context);
        }
        
        ((EaseChatRow) convertView).setUpView(message, position, itemClickListener);
        return convertView;
    }
    
    public String getToChatUsername() {
        return toChatUsername;
    }
    
    public void setItemClickListener(ChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }
    
    public void setCustomChatRowProvider(EaseCustomChatRowProvider rowProvider){
        customRowProvider = rowProvider;
    }
    
    public boolean isShowUserNick() {
        return showUserNick;
    }
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public Drawable getMyBubbleBg() {
        return myBubbleBg;
    }

    public void setMyBubbleBg(Drawable myBubbleBg) {
        this.myBubbleBg = myBubbleBg;
    }

    public Drawable getOtherBuddleBg() {
        return otherBuddleBg;
    }

    public void setOtherBuddleBg(Drawable otherBuddleBg) {
        this.otherBuddleBg = otherBuddleBg;
    }
    
    /**
     * Returns the adapter's own list, not a copy; its contents change on each refresh.
     */
    public List<Msg> getMsgs(){
        return messages;
    }

}
