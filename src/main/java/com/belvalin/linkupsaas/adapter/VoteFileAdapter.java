/*
 * Binds LFile items into file cells. Images and videos, by file_type, get a Glide-loaded
 * thumbnail; other files get an icon and tinted background chosen from their extension by
 * MimeUtil. Each cell passes taps on its main view to the listener.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class VoteFileAdapter extends QuickAdapter<LFile> {
    public VoteFileAdapter(List<LFile> data, OnItemClickListener<LFile> listener) {
        super(R.layout.item_chat_file, data);
        this.listener = listener;
    }

    OnItemClickListener<LFile> listener;

    @Override
    protected void convert(BaseViewHolder helper, final LFile item) {
        // Decides at the end which of image_file and rl_file shows; both are set on every bind so
        // a recycled cell does not keep the previous file's layout.
        boolean isImageOrVideo = false;

        // file type 1 is an image, 4 is a video
        if(item.getFile_type() != 1&&item.getFile_type() != 4) {
            MimeUtil.Type type = MimeUtil.getMimeTypeByExt(item.getExt());
            // res[0] is used as the background colour and res[1] as the icon resource.
            int[] res = MimeUtil.getRes(type);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helper.getView(R.id.image_type).getLayoutParams();
            // ZIP icons are uncentred by passing 0 to addRule, other types centred; both branches
            // are needed because layout params persist on recycled views.
            if(type == MimeUtil.Type.ZIP){
                lp.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            }else{
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout rlType = (RelativeLayout) helper.getView(R.id.rl_type);
            helper.getView(R.id.image_type).setLayoutParams(lp);
            // The cast assumes the background is a GradientDrawable; mutate stops the colour
            // change from reaching other views that share the same drawable state.
            GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(drawable);

            helper.setBackgroundRes(R.id.image_type,res[1]);
        } else {
            LFile file = item;
            String thumbUrl = file.getThumb_url();
            isImageOrVideo = true;
            // GIF thumbnails load as animations with the source data cached on disk; other
            // thumbnails load as plain images.
            if(FileUtil.isGif(thumbUrl)) {
                Glide.with(mContext)
                        .load(thumbUrl)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView)helper.getView(R.id.image_file));
            }else{
                Glide.with(mContext)
                        .load(thumbUrl)
                        .into((ImageView)helper.getView(R.id.image_file));
            }
        }

        // rl_video appears only for file_type 4, marking videos over their thumbnail.
        helper.setVisible(R.id.image_file,isImageOrVideo)
                .setVisible(R.id.rl_file,!isImageOrVideo)
                .setText(R.id.text_file_name,getString(item.getOriginal_name()))
                .setVisible(R.id.rl_video,item.getFile_type() == 4)
                .setOnClickListener(R.id.main, v -> {
                    if(listener!=null) listener.onItemClick(item);
                });
    }
}
