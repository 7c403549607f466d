/*
 * Shows reply images, loading the thumbnail path first and fading in the source image, with a
 * delete button on each tile. Deleting removes the item from the backing list, redraws, then tells
 * the optional listener so the caller can update after the removal.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.image.ImageBean;

import java.util.List;

public class ReplyImgAdapter extends QuickAdapter<ImageBean> {
    private boolean upload;
    private OnDelItemListener onDelItemListener;

    public ReplyImgAdapter(List<ImageBean> data, OnDelItemListener onDelItemListener) {
        super(R.layout.item_reply_img, data);
        this.onDelItemListener = onDelItemListener;
        upload = false;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageBean img) {
        Glide.with(mContext)
                .load(img.getSourcePath())
                .thumbnail(Glide.with(mContext).load(img.thumbnailPath))
                .crossFade()
                .into((ImageView) holder.getView(R.id.image));
        holder.setOnClickListener(R.id.rl_del, v -> {
            // Removal is by object, so only the first equal entry in the list goes.
            mData.remove(img);
            notifyDataSetChanged();
            if (onDelItemListener != null) {
                onDelItemListener.onDelItem();
            }
        });
        // The progress view follows upload, which the constructor sets to false.
        holder.setVisible(R.id.pb, upload);
    }

    public void isUpload() {
        notifyDataSetChanged();
    }

    public interface OnDelItemListener {
        void onDelItem();
    }
}
