/*
 * Binds each file either as a loaded thumbnail or as a named tile whose icon and tinted background
 * come from the MIME type found by extension. Type 4 also shows the rl_video overlay. Taps on a
 * tile go to the optional listener.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class ScheduleFileAdapter extends QuickAdapter<LFile> {
    OnItemClickListener<LFile> listener;

    public ScheduleFileAdapter(List<LFile> data, OnItemClickListener<LFile> listener) {
        super(R.layout.item_schedule_file, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, LFile file) {
        int fileType = file.getFile_type();
        holder.setVisible(R.id.rl_video, fileType == 4)
                .setOnClickListener(R.id.layout_main, v -> {
                    if (listener != null) {
                        listener.onItemClick(file);
                    }
                });
        // Types 1 and 4 are shown as a thumbnail, everything else as a file-type icon
        if (fileType == 1 || fileType == 4) {
            holder.setVisible(R.id.image_file, true);
            holder.setVisible(R.id.rl_file, false);
            String thumbNail = file.getThumb_url();
            Glide.with(mContext)
                    .load(thumbNail)
                    .into((ImageView) holder.getView(R.id.image_file));
        } else {
            holder.setVisible(R.id.image_file, false);
            holder.setVisible(R.id.rl_file, true);
            holder.setText(R.id.text_file_name, file.getOriginal_name());
            MimeUtil.Type mime = MimeUtil.getMimeTypeByExt(file.getExt());
            // Index 0 holds the background colour and index 1 the icon resource, both used below.
            int[] res = MimeUtil.getRes(mime);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.getView(R.id.image_type).getLayoutParams());
            // Rows are recycled, so the centring rule is set on both branches; passing 0 removes
            // it for ZIP icons and the plain call adds it for the rest.
            if (mime == MimeUtil.Type.ZIP) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_type);
            // The edited params must be set back on the view for the rule change to apply on the
            // next layout.
            holder.getView(R.id.image_type).setLayoutParams(layoutParams);
            // mutate gives this view its own drawable state, so the colour change does not spread
            // to other views sharing the same background.
            GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(drawable);
            holder.setBackgroundRes(R.id.image_type, res[1]);
        }
    }
}
