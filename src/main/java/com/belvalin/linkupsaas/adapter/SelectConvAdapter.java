/*
 * Lists conversations to pick from, showing each one's round avatar, name and member count.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class SelectConvAdapter extends QuickAdapter<Conversation> {

    /**
     * Format pattern for the member count, read once from R.string.num_users in the constructor
     * and filled by String.format with the count.
     */
    String formatter;

    public SelectConvAdapter(Context context, List<Conversation> list) {
        super(R.layout.item_select, list);
        formatter = context.getResources().getString(R.string.num_users);
    }

    @Override
    protected void convert(BaseViewHolder holder, Conversation conv) {
        Glide.with(mContext)
                .load(conv.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView) holder.getView(R.id.image_conv_avatar));
        String conv_name = conv.getConv_name();
        // A null name is replaced with empty text before binding.
        if (conv_name == null)
            conv_name = "";
        holder.setText(R.id.text_name, conv_name);

        // Null members count as zero, and the count text is shown only when there is at least
        // one member; otherwise it is cleared.
        int num = conv.getMembers() != null ? conv.getMembers().size() : 0;
        // Both branches write the count field, so a recycled row never keeps another
        // conversation's count.
        if (num > 0) {
            holder.setText(R.id.text_num_users, String.format(formatter, num));
        } else {
            holder.setText(R.id.text_num_users, "");
        }

    }
}
