/*
 * Renders message search results. Each row shows a message's text with the first match of the
 * keyword coloured, plus the name and avatar of one conversation shared by all rows. setKeyword
 * changes the keyword, and rows bound afterwards use the new one.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class MsgListAdapter extends QuickAdapter<Msg>{

    Conversation conv;
    String keyword;
    String convName;

    /**
     * convName stays null when conv is null; a null conversation name becomes an empty string.
     */
    public MsgListAdapter(Conversation conv, List<Msg> data, String keyword) {
        super(R.layout.item_msg, data);
        this.conv = conv;
        this.keyword = keyword;
        if(conv != null){
            convName = conv.getConv_name() == null ? "" : conv.getConv_name();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Msg msg) {
        String content = msg.getMsg();

        if(TextUtils.isEmpty(content)){
            content = "";
            holder.setText(R.id.text_msg,content);
        }else{
            // The search runs on the lowercased content with the keyword as stored, and the span
            // offsets it finds are applied to the original text. For example, keyword "ab" in
            // "xABc" matches at 1, so characters 1 to 3, "AB", are coloured.
            String lowerContent = content.toLowerCase();
            if(TextUtils.isEmpty(keyword) || ! lowerContent.contains(keyword)){
                holder.setText(R.id.text_msg,content);
            }else{
                // highlight the first match of the keyword
                int start = lowerContent.indexOf(keyword);
                SpannableStringBuilder style= new SpannableStringBuilder(content);
                ForegroundColorSpan foregroundColorSpan= new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.main_blue));
                style.setSpan(foregroundColorSpan,start,start+keyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.text_msg,style);
            }
        }
        holder.setText(R.id.text_conv_name,convName);
        // The avatar is loaded with a circular transformation; a null conv passes a null model to
        // Glide.
        Glide.with(mContext).load(conv == null ? null : conv.getAvatar())
                .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                .into((ImageView) holder.getView(R.id.image_avatar));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword(){
        // Never returns null, unlike the field.
        return keyword == null ? "" : keyword;
    }
}
