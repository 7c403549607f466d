/*
 * Lists system conversations in the item_conv layout with an avatar, a name and an unread badge. A
 * tap on a row is forwarded to the OnItemClickListener supplied at construction.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class SysConvAdapter extends QuickAdapter<SysConv> {

    private OnItemClickListener<SysConv> listener;

    public SysConvAdapter(List<SysConv> list, OnItemClickListener<SysConv> listener) {
        super(R.layout.item_conv, list);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SysConv item) {
        Glide.with(mContext)
                .load(item.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.image_avatar));
        // The count is always written, even when it is zero, but shown only when it is positive.
        // For example, a count of 3 displays "3", while 0 hides the badge.
        helper.setText(R.id.text_name, getString(item.getConv_name()))
                .setText(R.id.text_unread_count, String.valueOf(item.getConv_count()))
                .setVisible(R.id.text_unread_count, item.getConv_count() > 0)
                .setOnClickListener(R.id.rl_main, view -> {
                    // The listener may be null, in which case taps on the row do nothing.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                });
    }
}
