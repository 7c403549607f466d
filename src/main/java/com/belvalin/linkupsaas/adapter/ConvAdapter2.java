/*
 * Binds history conversation rows with avatar, name, last message, date and unread count, and
 * passes a tap on the row to an OnItemClickListener. The text is built as in ConvAdapter but left
 * plain: no ### tag replacement, no SmileUtils span, no cap on the count and no clearing of unread
 * on tap.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.DateUtils;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

/**
 * 历史会话Adapter
 */
public class ConvAdapter2 extends QuickAdapter<Conversation> {

  private String userId;
  OnItemClickListener<Conversation> listener;

  public ConvAdapter2(Context context, List<Conversation> convs, OnItemClickListener<Conversation> listener) {
    super(R.layout.item_conv2, convs);
    // The current user's id is read once to recognize the user's own messages.
    userId = PreferenceUtil.getUserId(context);
    this.listener = listener;
  }

  @Override protected void convert(BaseViewHolder holder, Conversation conv) {
    Glide.with(mContext)
        .load(conv.getAvatar())
        .transform(new CircleTransform(mContext))
        .into((ImageView) holder.getView(R.id.image_history_avatar));

    holder.setText(R.id.text_history_name, conv.getConv_name())
        .setOnClickListener(R.id.rl_main, view -> {
          if (listener != null) {
            listener.onItemClick(conv);
          }
        });

    Msg msg = conv.getMsg();
    if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
      UserDetail user = msg.getFrom_user();
      StringBuilder sb = new StringBuilder();
      // In types 2 and 3 a sender name and colon prefix messages from other users; the user's own
      // messages and senders with no name get no prefix.
      if (conv.getConv_type() == 2 || conv.getConv_type() == 3) {
        if (user != null && user.getName() != null && !userId.equals(user.getUser_id())) {
          sb.append(user.getName());
          sb.append(":");
        }
      }
      sb.append(conv.getMsg().getMsg());

      holder.setText(R.id.text_history_content, sb.toString());
    } else {
      holder.setText(R.id.text_history_content, "");
    }

    // The date is the text before the first space; the badge shows the raw count, so 150 shows as
    // 150, and it is hidden at zero.
    holder.setText(R.id.text_history_time, DateUtils.getTimestampString(conv.getActive_at()).split(" ")[0])
        .setVisible(R.id.text_unread_count, conv.getUnread_count() != 0)
        .setText(R.id.text_unread_count, String.valueOf(conv.getUnread_count()));
  }
}
