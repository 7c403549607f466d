/*
 * Binds one conversation row: a circle-cropped avatar loaded through Glide, the conversation name,
 * and a preview of the last message. For conversation types 2 and 3, the preview is prefixed with
 * "sender:" when someone other than the current user sent it. For types 7 to 12, the first
 * ###a|b|text### marker is replaced by its text part. The assembled string is then passed through
 * SmileUtils.getSmiledText before it is set on text_content.
 */
package com.belvalin.linkupsaas.adapter;

import android.text.Spannable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.SmileUtils;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会话列表 adapter
 */
public class ConvAdapter3 extends QuickAdapter<Conversation> {
    /**
     * Read once, when the adapter is constructed, from the static BaseActivity.userDetail, so that
     * object must already be set at that point; later changes to it are not seen by this adapter.
     */
    private String userId = BaseActivity.userDetail.getUser_id();

    public ConvAdapter3(List<Conversation> convs) {
        super(R.layout.item_conv3, convs);
    }

    @Override
    protected void convert(BaseViewHolder holder, Conversation conv) {
        boolean isNotice = (conv.getConv_type() == 7 || conv.getConv_type() == 8 || conv.getConv_type() == 9 || conv.getConv_type() == 10 || conv.getConv_type() == 11 || conv.getConv_type() == 12);
        Glide.with(mContext).load(conv.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
        holder.setText(R.id.text_name, getString(conv.getConv_name()));

        Msg msg = conv.getMsg();
        // With no message, or an empty one, the preview is cleared and binding stops here; the
        // avatar and name are already set.
        if (msg == null || TextUtils.isEmpty(msg.getMsg())) {
            holder.setText(R.id.text_content, "");
            return;
        }
        UserDetail user = msg.getFrom_user();
        StringBuilder sb = new StringBuilder();
        // Example: type 2, sender name "Ann", message "hi", sender id different from userId gives
        // the preview "Ann:hi"; when the current user sent it, the preview is just "hi".
        if ((conv.getConv_type() == 2 || conv.getConv_type() == 3) && user != null && user.getName() != null && !userId.equals(user.getUser_id())) {
            sb.append(user.getName()).append(":");
        }
        String msgContent = conv.getMsg().getMsg();
        if (isNotice) { // 将 ###a|b|文本### 标记替换为其中的文本
            // The lazy ".*?" matches only up to the first closing ###, and "." does not cross line
            // breaks, so a marker split over lines is left as is.
            Pattern pattern = Pattern.compile("###.*?###");
            Matcher matcher = pattern.matcher(msgContent);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Drops the three '#' on each side; "###12|34|Bob###" leaves "12|34|Bob".
                String at = msgContent.substring(start + 3, end - 3);
                String[] tagIdText = at.split("\\|");
                // Only an exact three-way split is replaced: "12|34|Bob" gives "Bob". "12|34|"
                // splits to two parts because split drops trailing empty strings, so that marker
                // stays in the text.
                if (tagIdText.length == 3) {
                    // String.replace swaps every occurrence of that exact marker text, not only
                    // the one found.
                    msgContent = msgContent.replace(msgContent.substring(start, end), tagIdText[2]);
                }
            }
        }
        sb.append(msgContent);
        Spannable span = SmileUtils.getSmiledText(mContext, sb.toString());
        holder.setText(R.id.text_content, span);
    }
}
