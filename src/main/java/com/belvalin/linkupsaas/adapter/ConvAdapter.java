/*
 * Binds the conversation list, where types 7 to 12 are notice feeds drawn as a colored circle with
 * a short label in place of an avatar, and other types are regular chats. Each row shows the last
 * message, the date of last activity and an unread badge capped at 99. A tap clears the unread
 * count, redraws the row and passes the conversation to the ItemClickListener method that matches
 * its type.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.text.Spannable;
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
import com.belvalin.linkupsaas.utils.SmileUtils;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会话列表Adapter
 */
public class ConvAdapter extends QuickAdapter<Conversation> {

  private String userId;
  ItemClickListener listener;

  public ConvAdapter(Context context, List<Conversation> convs, ItemClickListener listener) {
    super(R.layout.item_conv, convs);
    // The current user's id is read once here and used to leave the sender prefix off the user's
    // own messages.
    userId = PreferenceUtil.getUserId(context);
    this.listener = listener;
  }

  @Override protected void convert(BaseViewHolder holder, Conversation conv) {
    int type = conv.getConv_type();
    boolean isNotice = false;

    //系统、任务、日程、公告、回复、提到
    if (type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12) {
      isNotice = true;
    }

    // Types 10, 11 and 12 get their own colors; types 7 to 9 share one notice background, and
    // chats get the avatar placeholder.
    int resId;
    if (type == 10) {
      resId = R.drawable.bg_circle_pink;
    } else if (type == 11) {
      resId = R.drawable.bg_circle_green;
    } else if (type == 12) {
      resId = R.drawable.bg_circle_yellow;
    } else {
      resId = isNotice ? R.drawable.circle_radius_select : R.drawable.avatar_placeholder;
    }

    String text = "";
    if (type == 7) {//系统消息
      text = "系统";
    } else if (type == 8) {//任务提醒
      text = "任务";
    } else if (type == 9) {//日程提醒
      text = "日程";
    } else if (type == 10) {//公告
      text = "公告";
    } else if (type == 11) {//回复
      text = "回复";
    } else if (type == 12) {//提到
      text = "提到";
    }

    // The avatar is loaded for every row, though notice rows hide the image view below.
    Glide.with(mContext)
        .load(conv.getAvatar())
        .transform(new CircleTransform(mContext))
        .into((ImageView) holder.getView(R.id.image_avatar));

    holder.setVisible(R.id.image_avatar, !isNotice)
        .setVisible(R.id.text_left_name, isNotice)
        .setText(R.id.text_left_name, text)
        .setText(R.id.text_name, conv.getConv_name())
        .setBackgroundRes(R.id.rl_avatar, resId)
        .setOnClickListener(R.id.rl_main, view -> {
          // Unread is cleared on the model before the callback, and the row is found again with
          // indexOf so it redraws with no badge.
          conv.setUnread_count(0);
          notifyItemChanged(mData.indexOf(conv));
          if (listener != null) {
            // Types 7, 8 and 9 share msgClick, which receives the type to tell them apart.
            if (type == 10) {//公告
              listener.noticeClick(conv);
            } else if (type == 7 || type == 8 || type == 9) {//系统、任务、日程
              listener.msgClick(type, conv);
            } else if (type == 11) {//回复
              listener.replyMeClick(conv);
            } else if (type == 12) {//提到我
              listener.atMeClick(conv);
            } else {
              listener.convClick(conv);
            }
          }
        });

    Msg msg = conv.getMsg();
    if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
      UserDetail user = msg.getFrom_user();
      StringBuilder sb = new StringBuilder();
      // For types 2 and 3 the sender's name and a colon lead the text, except when the sender is
      // the current user or has no name.
      if (conv.getConv_type() == 2 || conv.getConv_type() == 3) {
        if (user != null && user.getName() != null && !userId.equals(user.getUser_id())) {
          sb.append(user.getName());
          sb.append(":");
        }
      }

      //替换@标记
      String msgContent = conv.getMsg().getMsg();
      if (isNotice) {
        // Only the first ###...### token is read; if its inner text splits on | into exactly three
        // parts it becomes the third part, so 'hi ###1|a|X### ok' becomes 'hi X ok'. replace swaps
        // every copy of that exact token, and tokens with another part count are left as they are.
        Pattern pattern = Pattern.compile("###.*?###");
        Matcher matcher = pattern.matcher(msgContent);
        if (matcher.find()) {
          int start = matcher.start();
          int end = matcher.end();
          String atText = msgContent.substring(start + 3, end - 3);
          String[] tagIdText = atText.split("\\|");
          if (tagIdText.length == 3) {
            msgContent = msgContent.replace(msgContent.substring(start, end), tagIdText[2]);
          }
        }
      }

      sb.append(msgContent);

      // The built text goes through SmileUtils.getSmiledText to produce the Spannable that is
      // shown.
      Spannable span = SmileUtils.getSmiledText(mContext, sb.toString());
      holder.setText(R.id.text_content, span);
    } else {
      holder.setText(R.id.text_content, "");
    }

    // Only the text before the first space of the formatted timestamp is shown.
    holder.setText(R.id.text_time, DateUtils.getTimestampString(conv.getActive_at()).split(" ")[0]);

    // The badge caps at 99, so 150 unread shows as 99, and a count of zero hides it.
    int unReadCount = Math.min(conv.getUnread_count(), 99);
    holder.setVisible(R.id.text_unread_count, unReadCount != 0)
        .setText(R.id.text_unread_count, String.valueOf(unReadCount));
  }

  public interface ItemClickListener {
    void convClick(Conversation conv);
    void noticeClick(Conversation conv);
    void msgClick(int type, Conversation conv);
    void replyMeClick(Conversation conv);
    void atMeClick(Conversation conv);
  }
}
