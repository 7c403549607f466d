/*
 * Binds file rows in the chat file layout. Files of type 1 or 4 show their thumbnail in
 * image_file. Every other type shows rl_file: a box whose background colour and icon come from
 * MimeUtil.getRes for the file extension. Type 4 additionally shows rl_video. A tap on the row's
 * main view reports the file and its current layout position to the optional listener.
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

/**
 * 文件 adapter
 */
public class FileAdapter extends QuickAdapter<LFile> {

    /**
     * May be null; the click handler checks before calling it.
     */
    OnItemClickListener2<LFile> listener;

    public FileAdapter(List<LFile> data, OnItemClickListener2<LFile> listener) {
        super(R.layout.item_chat_file, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, LFile file) {
        boolean isPic = (file.getFile_type() == 1 || file.getFile_type() == 4);
        if (!isPic) { // 非图片、非视频
            // res[0] is a colour resource for the box background and res[1] is the icon drawn as
            // image_type's background.
            MimeUtil.Type mimeType = MimeUtil.getMimeTypeByExt(file.getExt());
            int[] res = MimeUtil.getRes(mimeType);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.image_type).getLayoutParams();
            // Because rows are recycled, the centering rule is set explicitly in both branches:
            // ZIP clears CENTER_IN_PARENT, and any other type adds it back.
            if (mimeType == MimeUtil.Type.ZIP) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_type);
            holder.getView(R.id.image_type).setLayoutParams(params);
            // mutate() gives this row its own drawable state, so changing the colour does not
            // recolour other rows that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(drawable);
            holder.setBackgroundRes(R.id.image_type, res[1]);
        } else { // 图片或视频
            String thumbNail = file.getThumb_url();
            // GIF thumbnails are loaded as animated GIFs with DiskCacheStrategy.SOURCE, so the
            // source data is cached; other images use Glide's default load.
            if (FileUtil.isGif(thumbNail)) {
                Glide.with(mContext).load(thumbNail).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) holder.getView(R.id.image_file));
            } else {
                Glide.with(mContext).load(thumbNail).into((ImageView) holder.getView(R.id.image_file));
            }
        }
        // Visibility is set on every bind for both branches, so a recycled row never shows both
        // the thumbnail and the type box.
        holder.setVisible(R.id.image_file, isPic).setVisible(R.id.rl_file, !isPic)
                .setText(R.id.text_file_name, getString(file.getOriginal_name()))
                .setVisible(R.id.rl_video, file.getFile_type() == 4)
                .setOnClickListener(R.id.main, view -> {
                    // getLayoutPosition is read at click time, so the reported position reflects
                    // any moves made after binding.
                    if (listener != null)
                        listener.onItemClick(file, holder.getLayoutPosition());
                });
    }
}
