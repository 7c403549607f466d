/*
 * Builds one row of a chat message list as a LinearLayout that inflates its own layout and binds a
 * Msg to it. The constructor stores the message, adapter and current user id, then initView calls
 * the subclass's onInflateView, resolves the shared views by id and calls onFindViewById. Each
 * later setUpView call rebinds message and position, fills in the timestamp, avatar, nick and
 * bubble background, runs the subclass's onSetUpView, then wires listeners that forward taps to
 * the MessageListItemClickListener. The touch listener records where the bubble was pressed so
 * that the long-click handler can pass those coordinates on.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MessageAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.DateUtils;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.widget.chat.ChatMessageList;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

public abstract class EaseChatRow extends LinearLayout {
    protected static final String TAG = EaseChatRow.class.getSimpleName();
    protected LayoutInflater inflater;
    protected BaseAdapter adapter;
    protected Context context;
    protected BaseActivity activity;
    protected Msg message;
    protected String userId;
    protected int position;
    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected TextView percentageView;

    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;
    protected TextView deliveredView;
    protected ChatMessageList.MessageListItemClickListener itemClickListener;
    protected ActionCallbackListener<Msg> messageSendCallback;
    protected float bubbleTouchX;
    protected float bubbleTouchY;

    public EaseChatRow(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (BaseActivity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        // message and userId are set before initView because a subclass's onInflateView calls
        // message.direct(userId) to pick the sent or received layout.
        userId = PreferenceUtil.getUserId(context);
        // Runs from the constructor, so subclass field initializers execute after it; a subclass
        // field given an explicit initializer would overwrite the view found in onFindViewById.
        initView();
    }

    private void initView() {
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.image_user_avatar);
        bubbleLayout = findViewById(R.id.bubble);
        usernickView = (TextView) findViewById(R.id.text_username);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);
        onFindViewById();

    }

    public void setUpView(Msg message, int position, ChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;

        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        // 设置时间戳
        TextView timestamp = (TextView) findViewById(R.id.timestamp);
        if (timestamp != null) {
            timestamp.setText(DateUtils.getTimestampString(message.getCreate_at()));
            // The first row always shows its time, as does any message whose msg_type is 7,
            // whatever its neighbour.
            if (position == 0 || message.getMsg_type() == 7) {
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                Msg prevMessage = (Msg) adapter.getItem(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.getCreate_at(), prevMessage.getCreate_at())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }
        String avatar = message.getFrom_user().getAvatar();
        Glide.with(context).load(avatar).transform(new CircleTransform(context)).into(userAvatarView);

        if (message.direct(userId) == Msg.Direct.RECEIVE) {
            usernickView.setText(message.getFrom_user().getName());
        }

        // Each bind resets these to INVISIBLE so that a reused row does not keep a previous
        // message's state.
        if (deliveredView != null) {
            deliveredView.setVisibility(View.INVISIBLE);
        }

        if (ackedView != null) {
            ackedView.setVisibility(View.INVISIBLE);
        }

        // Avatar and nick visibility and custom bubble backgrounds apply only with a
        // MessageAdapter; with any other BaseAdapter the inflated layout's defaults stay. A null
        // background from the adapter leaves the current one in place.
        if (adapter instanceof MessageAdapter) {

            if (((MessageAdapter) adapter).isShowAvatar())
                userAvatarView.setVisibility(View.VISIBLE);
            else
                userAvatarView.setVisibility(View.GONE);
            if (usernickView != null) {
                if (((MessageAdapter) adapter).isShowUserNick())
                    usernickView.setVisibility(View.VISIBLE);
                else
                    usernickView.setVisibility(View.GONE);
            }
            if (message.direct(userId) == Msg.Direct.SEND) {
                if (((MessageAdapter) adapter).getMyBubbleBg() != null) {
                    // 设置自己发送的消息的背景
                    bubbleLayout.setBackgroundDrawable(((MessageAdapter) adapter).getMyBubbleBg());
                }
            } else if (message.direct(userId) == Msg.Direct.RECEIVE) {
                if (((MessageAdapter) adapter).getOtherBuddleBg() != null) {
                    // 设置别人发送的消息的背景
                    bubbleLayout.setBackgroundDrawable(((MessageAdapter) adapter).getOtherBuddleBg());
                }
            }
        }

    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            // Stores the raw screen coordinates of the latest touch and returns false so the event
            // still reaches the click and long-click listeners.
            bubbleLayout.setOnTouchListener((View v, MotionEvent event) -> {
                bubbleTouchX = event.getRawX();
                bubbleTouchY = event.getRawY();
                L.i("lcpPbb", bubbleTouchX+","+bubbleTouchY);
                return false;
            });

            bubbleLayout.setOnClickListener((View v) -> {
                // The subclass's onBubbleClick runs only when a listener is set and its
                // onBubbleClick returns false; with no listener a tap does nothing.
                if (itemClickListener != null && !itemClickListener.onBubbleClick(message)) {
                    onBubbleClick();
                }
            });

            bubbleLayout.setOnLongClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message, bubbleLayout,bubbleTouchX,bubbleTouchY);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            });
        }

        if (statusView != null) {
            statusView.setOnClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(message);
                }
            });
        }

        userAvatarView.setOnClickListener((View v) -> {
            if (itemClickListener != null) {
                if (message.direct(userId) == Msg.Direct.SEND) {
                    // Own messages open the static BaseActivity.userDetail rather than the
                    // message's from_user.
                    itemClickListener.onUserAvatarClick(BaseActivity.userDetail);
                } else {
                    itemClickListener.onUserAvatarClick(message.getFrom_user());
                }
            }
        });
    }

    /**
     * Must inflate a layout into this row; it is called once, from the constructor.
     */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
