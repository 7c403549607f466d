/*
 * Binds each SysConv to an item_select_sys row by loading its avatar through Glide with a
 * CircleTransform and filling in the name and description; it sets no click handling.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class SelectSysAdapter extends QuickAdapter<SysConv> {

    public SelectSysAdapter(Context context, List<SysConv> sysConvs) {
        super(R.layout.item_select_sys, sysConvs);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysConv item) {
        // Glide loads asynchronously into the ImageView, so when a row is recycled it starts a new
        // request for that item's avatar instead of keeping the previous one.
        Glide.with(mContext)
                .load(item.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.image_conv_avatar));
        helper.setText(R.id.text_name, getString(item.getConv_name()))
                .setText(R.id.text_desc, getString(item.getConv_desc()));
    }
}
