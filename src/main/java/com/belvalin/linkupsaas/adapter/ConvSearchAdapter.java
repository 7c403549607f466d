/*
 * Binds conversation search results with the same row layout and preview rules as the plain
 * conversation list, and highlights the search keyword in main_blue. The keyword is set from
 * outside through setKeyword and read on every bind. In the name, it is looked up in a lower-cased
 * copy. In the preview, it is looked up case-sensitively after sender prefixing and marker
 * replacement, and before smiley conversion. Only the first occurrence in each field is coloured.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
 * 会话搜索结果列表 adapter
 */
public class ConvSearchAdapter extends QuickAdapter<Conversation> {
    /**
     * Taken once from BaseActivity.userDetail when the adapter is created; it must be non-null
     * then.
     */
    private String userId = BaseActivity.userDetail.getUser_id();
    /**
     * Null until setKeyword is called; TextUtils.isEmpty guards every use, so a null or empty
     * keyword means no highlighting.
     */
    private String keyword; // 搜索关键字

    public ConvSearchAdapter(List<Conversation> convs) {
        super(R.layout.item_conv3, convs);
    }

    @Override
    protected void convert(BaseViewHolder holder, Conversation conv) {
        boolean isNotice = (conv.getConv_type() == 7 || conv.getConv_type() == 8 || conv.getConv_type() == 9 || conv.getConv_type() == 10 || conv.getConv_type() == 11 || conv.getConv_type() == 12);
        Glide.with(mContext).load(conv.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));

        // 会话名称
        String convName = conv.getConv_name();
        // An empty or null name skips the highlighting path entirely and is handed to getString.
        if (TextUtils.isEmpty(convName)) {
            holder.setText(R.id.text_name, getString(convName));
        } else {
            String lContent = convName.toLowerCase();
            // The name is lower-cased but the keyword is not, so a lower-case keyword matches any
            // letter case in the name. Example: keyword "ab", name "LabX" gives "labx", index 1,
            // and colours "ab" at characters 1 to 3 of the original "LabX".
            if (!TextUtils.isEmpty(keyword) && lContent.contains(keyword)) {
                int index = lContent.indexOf(keyword);
                SpannableStringBuilder span = new SpannableStringBuilder(convName);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_blue));
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match from
                // taking the colour.
                span.setSpan(colorSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.text_name, span); // 设置高亮搜索字段
            } else {
                holder.setText(R.id.text_name, convName); // 原文本
            }
        }

        Msg msg = conv.getMsg();
        // An empty preview ends binding early, after the name has already been set and
        // highlighted.
        if (msg == null || TextUtils.isEmpty(msg.getMsg())) {
            holder.setText(R.id.text_content, "");
            return;
        }
        UserDetail user = msg.getFrom_user();
        StringBuilder sb = new StringBuilder();
        if ((conv.getConv_type() == 2 || conv.getConv_type() == 3) && user != null && user.getName() != null && !userId.equals(user.getUser_id())) {
            sb.append(user.getName()).append(":");
        }
        String msgContent = conv.getMsg().getMsg();
        if (isNotice) { // 将 ###a|b|文本### 标记替换为其中的文本
            // Same marker rule as the plain list: only the first lazy ###...### match is examined,
            // and it is replaced only when it has exactly three '|' parts.
            Pattern pattern = Pattern.compile("###.*?###");
            Matcher matcher = pattern.matcher(msgContent);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String at = msgContent.substring(start + 3, end - 3);
                String[] tagIdText = at.split("\\|");
                if (tagIdText.length == 3) {
                    msgContent = msgContent.replace(msgContent.substring(start, end), tagIdText[2]);
                }
            }
        }
        sb.append(msgContent);
        String content = sb.toString();
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // Matched against the final preview, including any "sender:" prefix, so a keyword inside
        // the sender name can be highlighted; unlike the name, this comparison is case-sensitive.
        if (!TextUtils.isEmpty(keyword) && content.contains(keyword)) {
            int index = content.indexOf(keyword);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_blue));
            span.setSpan(colorSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The highlighted builder itself is passed on, so smiley conversion runs on text that
        // already carries the colour span.
        Spannable resultSpan = SmileUtils.getSmiledText(mContext, span);
        holder.setText(R.id.text_content, resultSpan); // 设置高亮搜索字段
    }

    /**
     * Only stores the keyword; rows already shown keep their old highlighting until the caller
     * triggers a rebind, for example with notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return getString(keyword);
    }
}
